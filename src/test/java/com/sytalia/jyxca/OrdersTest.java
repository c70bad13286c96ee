/*
 * Robolectric tests of the orders tab, order paying, cancelling and refunding, service records and
 * the coupon wallet, against a local backend started and stopped around each test. Some data is
 * set up before any screen opens, either by posting forms straight to the backend (createOrder,
 * couponOrder) or by editing its store. The tests then log in and drive the UI. Helpers find the
 * page the tab's ViewPager is showing, that page's list, and a row by its order number; the row
 * lookup only sees rows attached on screen, so tests scroll before looking. refundForms hooks the
 * app's Volley queue and has to be called before the refund requests go out.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytalia.jyca.refresh.delete.ui.SwipeLayout;
import com.sytalia.jyxca.activity.EarnBagActivity;
import com.sytalia.jyxca.activity.LoginsActivity;
import com.sytalia.jyxca.activity.ServerCarActivity;
import com.sytalia.jyxca.activity.ServiceOrderSrueActivity;
import com.sytalia.jyxca.business.domain.ServiceOrderDetail;
import com.sytalia.jyxca.common.lib.volley.RequestQueueManager;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;

import localserver.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OrdersTest {
	/**
	 * One backend per test; tests use its host for direct posts and its store for checks and
	 * setup.
	 */
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestUtil.startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Books an order the way the booking screen does, through the backend's order creation. */
	private void createOrder(String token) throws Exception {
		// setDoOutput with a written body makes this a form POST; each call adds one order of 30
		// for the given token and fails the test unless the reply is 200.
		HttpURLConnection connection = (HttpURLConnection) new URL(backend.host() + "/api/order/create").openConnection();
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(("token=" + token + "&serviceId=sv0301&shopId=st02&orderMoney=30&goodsNumber=1").getBytes(StandardCharsets.UTF_8));
		out.close();
		assertEquals(200, connection.getResponseCode());
		// Closing the response stream ends the exchange; the body itself is not needed.
		connection.getInputStream().close();
	}

	/** Posts a form to the backend and returns its reply. */
	private JsonObject post(String path, String form) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL(backend.host() + path).openConnection();
		connection.setDoOutput(true);
		OutputStream out = connection.getOutputStream();
		out.write(form.getBytes(StandardCharsets.UTF_8));
		out.close();
		// The reply must be a JSON object, or getAsJsonObject throws. getInputStream throws an
		// IOException for an error status, which fails the calling test.
		return JsonParser.parseReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
	}

	/**
	 * Books an order of 20.40 and, as the pay screen does, puts the 10 元 全场通用券 on it; the order
	 * then costs 10.40, which a double holds as 10.399999999999999. Returns the order number.
	 */
	private String couponOrder() throws Exception {
		JsonObject order = post("/api/order/create", "token=10001&serviceId=sv0301&shopId=st02&orderMoney=20.4&goodsNumber=1")
				.getAsJsonObject("datas");
		// The order's id, from the create reply's datas object, ties the coupon to the order; this
		// call's reply is ignored.
		post("/api/order/alipayParams", "id=" + order.get("id").getAsString() + "&couponsId=c01&couponPrice=10");
		return order.get("orderNo").getAsString();
	}

	/** Taps 去支付 on the order's row and returns the amount handed to the confirm screen. */
	private static double payAmount(MainTabFragmentActivity main, String orderNo) {
		// The order's row has to be attached to the current list, because row() only scans visible
		// children.
		TestUtil.findText(row(currentList(main), orderNo), "去支付").performClick();
		// peekNextStartedActivity does not consume the intent, so getNextStartedActivity on the
		// next line still gets it.
		TestUtil.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		// The amount is read from OrderWorkeyMoney of the ServiceOrderDetail serialized into the
		// order_bundle extra.
		return ((ServiceOrderDetail) next.getBundleExtra("order_bundle").getSerializable("orderDetail")).OrderWorkeyMoney;
	}

	/** Keeps the forms of the refund requests the app sends from now on. */
	private static List<String> refundForms() throws Exception {
		// Reflection reads the private mQueue field of the RequestQueueManager singleton so a
		// finish listener can be added to the queue the app really uses.
		Field field = RequestQueueManager.class.getDeclaredField("mQueue");
		field.setAccessible(true);
		final List<String> forms = new ArrayList<String>();
		((RequestQueue) field.get(RequestQueueManager.getInstance())).addRequestFinishedListener(request -> {
			try {
				if (request.getUrl().endsWith("/api/order/refund")) {
					forms.add(new String(request.getBody(), StandardCharsets.UTF_8));
				}
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
		return forms;
	}

	/** The page of the orders tab now shown. */
	private static View currentPage(MainTabFragmentActivity main) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.vp_content);
		for (int i = 0; i < pager.getChildCount(); i++) {
			// The shown page is the child whose left edge equals the pager's scroll offset: for
			// example, with 480 px pages and scrollX 480, the child at left 480.
			if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
				return pager.getChildAt(i);
			}
		}
		// Reached when no child lines up with the scroll offset, for example before the pager has
		// laid out its pages.
		return null;
	}

	private static PullToRefreshListView currentList(MainTabFragmentActivity main) {
		return (PullToRefreshListView) currentPage(main).findViewById(R.id.lv_order);
	}

	private static boolean showsEmptyText(MainTabFragmentActivity main) {
		// Both conditions must hold: the page's empty text is visible and its list is gone.
		return currentPage(main).findViewById(R.id.tv_order).getVisibility() == View.VISIBLE
				&& currentList(main).getVisibility() == View.GONE;
	}

	private static int rows(PullToRefreshListView list) {
		ListView lv = list.getRefreshableView();
		// Counts the inner ListView's adapter items minus its header and footer views; with no
		// adapter yet it gives 0, so waits can start right away.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	/** The row of the list showing the given order number. */
	private static View row(PullToRefreshListView list, String orderNo) {
		ListView lv = list.getRefreshableView();
		// Only attached children are scanned, not the adapter, so an order scrolled off screen
		// gives null.
		for (int i = 0; i < lv.getChildCount(); i++) {
			if (TestUtil.findText(lv.getChildAt(i), orderNo) != null) {
				return lv.getChildAt(i);
			}
		}
		return null;
	}

	private static ListView listOf(View v) {
		// The view must sit inside a ListView; this climbs parents until it reaches one.
		while (!(v instanceof ListView)) {
			v = (View) v.getParent();
		}
		return (ListView) v;
	}

	private static void confirm(AlertDialog dialog) {
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper lets the work posted by the button's handler run before the test
		// goes on.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ordersTabListsTheFourKindsWithPaging() throws Exception {
		MainTabFragmentActivity guest = TestUtil.mainOn("订单");
		// Without a login, the tab shows only the login button and hides the radio group of order
		// kinds.
		assertEquals(View.VISIBLE, guest.findViewById(R.id.button_login_service).getVisibility());
		assertEquals(View.GONE, guest.findViewById(R.id.rg_content).getVisibility());
		guest.findViewById(R.id.button_login_service).performClick();
		assertEquals(LoginsActivity.class.getName(), shadowOf(guest).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// With the five orders added here, the 全部 list holds ten, so the backend starts with five
		// for this account.
		for (int i = 0; i < 5; i++) {
			createOrder("10001");
		}
		TestUtil.logIn("10001", "13800000000", "123456");
		final MainTabFragmentActivity main = TestUtil.mainOn("订单");
		assertEquals(View.GONE, main.findViewById(R.id.button_login_service).getVisibility());
		// 全部: ten orders, eight a page
		TestUtil.waitUntil(() -> rows(currentList(main)) == 8);
		// Judging by the counts that follow, pull with true loads the next page (8 to 10) and pull
		// with false reloads the first page (back to 8).
		TestUtil.pull(currentList(main), true);
		TestUtil.waitUntil(() -> rows(currentList(main)) == 10);
		TestUtil.pull(currentList(main), false);
		TestUtil.waitUntil(() -> rows(currentList(main)) == 8);
		// 待支付: the demo's unpaid order and the five new ones; 待服务: the paid one; 退款单: the refunded one
		main.findViewById(R.id.rb_bottom_newscenter).performClick();
		TestUtil.waitUntil(() -> rows(currentList(main)) == 6);
		main.findViewById(R.id.rb_bottom_smartservice).performClick();
		// Waiting for a known order, not for a count, makes sure the new tab's data has loaded
		// before its single row is counted.
		TestUtil.waitUntil(() -> row(currentList(main), "JY2024060200002") != null);
		assertEquals(1, rows(currentList(main)));
		main.findViewById(R.id.rb_bottom_govaffairs).performClick();
		TestUtil.waitUntil(() -> row(currentList(main), "JY2024060300003") != null);
		assertEquals(1, rows(currentList(main)));
	}

	@Test
	public void payOpensTheConfirmScreenWithTheOrder() {
		TestUtil.logIn("10001", "13800000000", "123456");
		final MainTabFragmentActivity main = TestUtil.mainOn("订单");
		TestUtil.waitUntil(() -> row(currentList(main), "JY2024060500001") != null);
		View unpaid = row(currentList(main), "JY2024060500001");
		assertNotNull(TestUtil.findText(unpaid, "未支付"));
		assertNotNull(TestUtil.findText(unpaid, "160.0"));
		// a used coupon comes off the price shown
		currentList(main).getRefreshableView().setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		assertNotNull(TestUtil.findText(row(currentList(main), "JY2024060100005"), "100.0"));
		currentList(main).getRefreshableView().setSelection(0);
		shadowOf(Looper.getMainLooper()).idle();
		TestUtil.findText(row(currentList(main), "JY2024060500001"), "去支付").performClick();
		TestUtil.waitUntil(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ServiceOrderSrueActivity.class.getName(), next.getComponent().getClassName());
		ServiceOrderDetail detail = (ServiceOrderDetail) next.getBundleExtra("order_bundle").getSerializable("orderDetail");
		assertEquals("20001", detail.OrderId);
		assertEquals(160.0, detail.OrderWorkeyMoney, 0.001);

		// The confirm screen is built from the same intent, and its text shows it read the order
		// number and shop from the passed order.
		ServiceOrderSrueActivity sure = Robolectric.buildActivity(ServiceOrderSrueActivity.class, next).setup().get();
		assertNotNull(TestUtil.findText(sure, "JY2024060500001"));
		assertNotNull(TestUtil.findText(sure, "京通汽车养护中心"));
	}

	@Test
	public void cancellingAnUnpaidOrderEmptiesTheUnpaidList() {
		TestUtil.logIn("10001", "13800000000", "123456");
		final MainTabFragmentActivity main = TestUtil.mainOn("订单");
		main.findViewById(R.id.rb_bottom_newscenter).performClick();
		TestUtil.waitUntil(() -> row(currentList(main), "JY2024060500001") != null);
		TestUtil.findText(row(currentList(main), "JY2024060500001"), "取消订单").performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否确定取消订单?", shadowOf(ask).getMessage().toString());
		confirm(ask);
		// A new latest dialog means the backend answered the cancel; ask stays the latest until
		// then.
		TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		// The cancel is checked in the store, not just on screen.
		assertEquals("10", backend.store().orderStatus("20001"));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("订单已取消", shadowOf(done).getMessage().toString());
		confirm(done);
		// After the answer is confirmed, the reloaded unpaid list has nothing left, so the empty
		// text shows.
		TestUtil.waitUntil(() -> showsEmptyText(main));
	}

	@Test
	public void refundingAPaidOrderShowsTheAnswerAndReloads() {
		TestUtil.logIn("10001", "13800000000", "123456");
		final MainTabFragmentActivity main = TestUtil.mainOn("订单");
		main.findViewById(R.id.rb_bottom_smartservice).performClick();
		TestUtil.waitUntil(() -> row(currentList(main), "JY2024060200002") != null);
		// Holds whatever dialog is latest (null if none yet), so the wait below passes only once
		// the refund's answer appears.
		final AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		TestUtil.findText(row(currentList(main), "JY2024060200002"), "申请退款").performClick();
		TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		AlertDialog answer = ShadowAlertDialog.getLatestAlertDialog();
		// The refunded amount is shown with two decimals.
		assertEquals("退款成功，60.00元将原路退回您的账户", shadowOf(answer).getMessage().toString());
		assertEquals("12", backend.store().orderStatus("20002"));
		confirm(answer);
		// The refunded order leaves the to-serve list, which then shows its empty text.
		TestUtil.waitUntil(() -> showsEmptyText(main));
	}

	@Test
	public void serviceRecordsListAndSwipeDelete() {
		TestUtil.logIn("10001", "13800000000", "123456");
		MainTabFragmentActivity main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
		assertTrue(TestUtil.clickTab(main.getWindow().getDecorView(), "我的"));
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_support_car).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(ServerCarActivity.class.getName(), next.getComponent().getClassName());
		final ServerCarActivity records = Robolectric.buildActivity(ServerCarActivity.class, next).setup().get();
		final ListView list = (ListView) records.findViewById(R.id.lv_service_car);
		TestUtil.waitUntil(() -> list.getChildCount() > 0 && TestUtil.findText(records, "外表清洗") != null);
		assertNotNull(TestUtil.findText(records, "小保养"));
		assertNotNull(TestUtil.findText(records, "内饰清洗"));
		assertNotNull(TestUtil.findText(records, "2024-06-02"));
		// Keeps the child row showing 小保养; the other two records stay untouched.
		View first = null;
		for (int i = 0; i < list.getChildCount(); i++) {
			if (TestUtil.findText(list.getChildAt(i), "小保养") != null) {
				first = list.getChildAt(i);
			}
		}
		SwipeLayout swipe = (SwipeLayout) first.findViewById(R.id.swipe);
		// open() shows the delete menu without a drag gesture.
		swipe.open();
		assertTrue(swipe.isOpen());
		first.findViewById(R.id.ll_menu).performClick();
		TestUtil.waitUntil(() -> TestUtil.findText(records, "小保养") == null);
		assertEquals("成功删除数据", ShadowToast.getTextOfLatestToast());
		assertNotNull(TestUtil.findText(records, "外表清洗"));
		// Three records before the delete, two after.
		assertEquals(2, list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount());
		// the backend has dropped it: a fresh screen lists the other two
		final ServerCarActivity again = Robolectric.buildActivity(ServerCarActivity.class).setup().get();
		TestUtil.waitUntil(() -> TestUtil.findText(again, "外表清洗") != null);
		assertNull(TestUtil.findText(again, "小保养"));
	}

	@Test
	public void couponWalletShowsUsableAndHistoryCoupons() {
		TestUtil.logIn("10001", "13800000000", "123456");
		MainTabFragmentActivity main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
		assertTrue(TestUtil.clickTab(main.getWindow().getDecorView(), "我的"));
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.rl_money_car).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(EarnBagActivity.class.getName(), next.getComponent().getClassName());
		final EarnBagActivity bag = Robolectric.buildActivity(EarnBagActivity.class, next).setup().get();
		TestUtil.waitUntil(() -> TestUtil.findText(bag, "全场通用券") != null);
		// listOf climbs from a coupon's text to the list holding it: four usable coupons, and two
		// in history (one 已过期, one 已使用).
		assertEquals(4, listOf(TestUtil.findText(bag, "全场通用券")).getAdapter().getCount());
		assertEquals("未使用", ((TextView) bag.findViewById(R.id.bt_used_compon_statut)).getText().toString());
		TestUtil.findText(bag, "历史优惠券").performClick();
		TestUtil.waitUntil(() -> TestUtil.findText(bag, "已过期") != null);
		assertNotNull(TestUtil.findText(bag, "已使用"));
		assertEquals(2, listOf(TestUtil.findText(bag, "已过期")).getAdapter().getCount());
	}

	@Test
	public void aUserWithNothingSeesTheEmptyTexts() {
		// Account 10002 has no orders, service records or coupons.
		TestUtil.logIn("10002", "13900000000", "654321");
		final MainTabFragmentActivity main = TestUtil.mainOn("订单");
		TestUtil.waitUntil(() -> showsEmptyText(main));
		// The refund tab is checked as well as the default tab; each loads its own list.
		main.findViewById(R.id.rb_bottom_govaffairs).performClick();
		TestUtil.waitUntil(() -> showsEmptyText(main));
		final ServerCarActivity records = Robolectric.buildActivity(ServerCarActivity.class).setup().get();
		TestUtil.waitUntil(() -> TestUtil.findText(records, "暂无服务记录") != null);
		assertEquals(View.GONE, records.findViewById(R.id.lv_service_car).getVisibility());
		final EarnBagActivity bag = Robolectric.buildActivity(EarnBagActivity.class).setup().get();
		TestUtil.waitUntil(() -> TestUtil.findText(bag, "暂无优惠券") != null);
	}

	@Test
	public void couponsOfAnAccountWithoutAFullPhoneAreListed() {
		// the coupon list then carries an empty phone
		backend.store().user("13800000000").telPhone = "";
		TestUtil.logIn("10001", "13800000000", "123456");
		final EarnBagActivity bag = Robolectric.buildActivity(EarnBagActivity.class).setup().get();
		TestUtil.waitUntil(() -> TestUtil.findText(bag, "全场通用券") != null);
		assertEquals(4, listOf(TestUtil.findText(bag, "全场通用券")).getAdapter().getCount());
		TestUtil.findText(bag, "历史优惠券").performClick();
		TestUtil.waitUntil(() -> TestUtil.findText(bag, "已过期") != null);
		assertEquals(2, listOf(TestUtil.findText(bag, "已过期")).getAdapter().getCount());
	}

	@Test
	public void aFailedOrderListWarnsAndAsksForThePageAgain() throws Exception {
		for (int i = 0; i < 5; i++) {
			createOrder("10001");
		}
		TestUtil.logIn("10001", "13800000000", "123456");
		final MainTabFragmentActivity main = TestUtil.mainOn("订单");
		TestUtil.waitUntil(() -> rows(currentList(main)) == 8);
		// the network goes down: nothing answers on a stopped backend's port
		Backend stopped = Backend.start(0);
		String down = stopped.host();
		stopped.stop();
		// setHOST sends the app's next requests to the dead host, so the next page's request fails
		// with the warning toast.
		NetworkConfig.setHOST(down);
		TestUtil.pull(currentList(main), true);
		TestUtil.waitUntil(() -> "网络不给力，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		NetworkConfig.setHOST(backend.host());
		TestUtil.pull(currentList(main), true);
		// With the host restored, the same pull reaches 10 rows, so the page that failed was asked
		// for again.
		TestUtil.waitUntil(() -> rows(currentList(main)) == 10);
		NetworkConfig.setHOST(down);
		// The reset clears the earlier identical toast, so the wait below passes only on a new
		// warning from the refund tab's failed load.
		ShadowToast.reset();
		main.findViewById(R.id.rb_bottom_govaffairs).performClick();
		TestUtil.waitUntil(() -> "网络不给力，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aCouponPriceComesOffToTheCent() throws Exception {
		final String orderNo = couponOrder();
		TestUtil.logIn("10001", "13800000000", "123456");
		final MainTabFragmentActivity main = TestUtil.mainOn("订单");
		TestUtil.waitUntil(() -> row(currentList(main), orderNo) != null);
		// Both the 全部 and 待支付 lists are checked, each showing 10.4 and handing over 10.4 within
		// 0.0001 instead of the 10.399999999999999 the store holds.
		assertNotNull(TestUtil.findText(row(currentList(main), orderNo), "10.4"));
		assertEquals(10.4, payAmount(main, orderNo), 0.0001);
		main.findViewById(R.id.rb_bottom_newscenter).performClick();
		TestUtil.waitUntil(() -> row(currentList(main), orderNo) != null);
		assertNotNull(TestUtil.findText(row(currentList(main), orderNo), "10.4"));
		assertEquals(10.4, payAmount(main, orderNo), 0.0001);
	}

	@Test
	public void aRefundAsksForWhatWasPaidAfterTheCoupon() throws Exception {
		final String first = couponOrder();
		final String second = couponOrder();
		// paid: the local Alipay stand-in pays nothing, so the backend is told directly
		backend.store().order(first).orderStatus = "1";
		backend.store().order(second).orderStatus = "1";
		// Called before any refund is tapped, because the listener only records requests that
		// finish after it is added.
		List<String> forms = refundForms();
		TestUtil.logIn("10001", "13800000000", "123456");
		final MainTabFragmentActivity main = TestUtil.mainOn("订单");
		TestUtil.waitUntil(() -> row(currentList(main), first) != null);
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		TestUtil.findText(row(currentList(main), first), "申请退款").performClick();
		TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
		// Confirming the first refund's answer lets that list reload before the tab changes.
		confirm(ShadowAlertDialog.getLatestAlertDialog());
		main.findViewById(R.id.rb_bottom_smartservice).performClick();
		TestUtil.waitUntil(() -> row(currentList(main), second) != null);
		assertNotNull(TestUtil.findText(row(currentList(main), second), "10.4"));
		AlertDialog previous = ShadowAlertDialog.getLatestAlertDialog();
		TestUtil.findText(row(currentList(main), second), "申请退款").performClick();
		TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
		assertEquals(2, forms.size());
		for (String form : forms) {
			// The body must carry refundFee=10.4 exactly as a whole field:
			// "token=10001&refundFee=10.4" matches, but "refundFee=10.40" or
			// "refundFee=10.399999999999999" does not.
			assertTrue(form, form.matches("(.*&)?refundFee=10\\.4(&.*)?"));
		}
		main.findViewById(R.id.rb_bottom_govaffairs).performClick();
		// Both refunded orders then show on the refund tab at the coupon-reduced 10.4.
		TestUtil.waitUntil(() -> row(currentList(main), first) != null && row(currentList(main), second) != null);
		assertNotNull(TestUtil.findText(row(currentList(main), first), "10.4"));
		assertNotNull(TestUtil.findText(row(currentList(main), second), "10.4"));
	}
}
