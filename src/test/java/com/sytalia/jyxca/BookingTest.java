/*
 * Walks the 小保养 booking flow against a local Backend: choosing a service and a store through
 * pickers started for result, logging in when needed, creating the order, applying a coupon, and
 * starting payment. The helpers build on each other: booking builds the screen from a saved car,
 * open starts a picker and builds it from the started intent, and giveBack hands the finished
 * picker's result back. On top of these, chooseService and chooseServiceAndStore fill the booking,
 * and orderAs logs in and ends on the order screen. Further tests check paging with
 * pull-to-refresh, that a refresh drops a choice made on a later page, single choice among stores,
 * the map link, and a loading dialog closed after a failed fetch.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.MapView;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytalia.jyxca.activity.AvailableCouponActivity;
import com.sytalia.jyxca.activity.JuYouBaiDuActivity;
import com.sytalia.jyxca.activity.LoginsActivity;
import com.sytalia.jyxca.activity.ServiceOrderSrueActivity;
import com.sytalia.jyxca.activity.ServiceStoreActivity;
import com.sytalia.jyxca.activity.SmallMaintenanceActivity;
import com.sytalia.jyxca.activity.SmallMaintingServiceActivity;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.business.domain.ServiceStorInfo;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import localserver.Backend;
import localserver.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BookingTest {
	/**
	 * Both names must match rows the backend's data returns, since rows are found by their shown
	 * text.
	 */
	private static final String SERVICE = "全合成机油小保养(机油+机滤)";
	private static final String STORE = "车享家汽车服务(中关村店)";
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestUtil.startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** The booking screen for the demo user's saved car and the 小保养 tile, as LoveCarActivity starts it. */
	private SmallMaintenanceActivity booking() {
		// The car fields are the ones the booking screen reads from the bundle; CarMaintStyle is
		// set to 1 as the 小保养 tile sets it.
		MaintainCarInfo car = new MaintainCarInfo();
		car.BRANDID = "sb0601";
		car.CARTYPEID = "s060101";
		car.CARYEARID = "s060101y2";
		car.CARBRAND = "一汽-大众";
		car.CARSERIABLE = "速腾";
		car.YEARSTYLE = "2021款 280TSI DSG 豪华智联版";
		car.CarMaintStyle = 1;
		Bundle bundle = new Bundle();
		// The car travels inside a Bundle stored in an intent extra, so both keys must match the
		// ones SmallMaintenanceActivity reads.
		bundle.putSerializable("isLoverCarDetail", car);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SmallMaintenanceActivity.class);
		intent.putExtra("isLoveCarBundle", bundle);
		return Robolectric.buildActivity(SmallMaintenanceActivity.class, intent).setup().get();
	}

	/** Taps the row of the list that shows the given text, the way a finger does (position counts header rows). */
	private static void tapRow(AdapterView<?> list, String text) {
		View row = TestUtil.findText(list, text);
		// Climbs from the text view to the row that is a direct child of the list; findText
		// returning null makes this throw, so the text must be on screen.
		while (row.getParent() != list) {
			row = (View) row.getParent();
		}
		// The position counts header rows, so performItemClick receives the same values a real tap
		// would.
		int position = list.getPositionForView(row);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}

	/** Starts the picker the booking screen opens for result, and returns it built. */
	private <T extends Activity> T open(Activity from, int button, Class<T> type) {
		from.findViewById(button).performClick();
		// Peeks rather than takes, so the intent stays queued for giveBack to take once the picker
		// has finished.
		Intent intent = shadowOf(from).peekNextStartedActivityForResult().intent;
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Hands the finished picker's result back to the screen that started it. */
	private static void giveBack(Activity from, Activity picker) {
		assertTrue(picker.isFinishing());
		// Taking the queued request intent and passing it to receiveResult lets Robolectric match
		// the request code the screen used when it started the picker.
		Intent request = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(from).receiveResult(request, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	/** The store list of the booking screen, once the backend's first page is shown. */
	private ServiceStoreActivity stores(SmallMaintenanceActivity booking) {
		final ServiceStoreActivity stores = open(booking, R.id.bt_service_store, ServiceStoreActivity.class);
		TestUtil.waitUntil(() -> TestUtil.findText(stores, STORE) != null);
		return stores;
	}

	private static ExpandableListView serviceList(SmallMaintingServiceActivity services) {
		// The pull-to-refresh wrapper holds the real ExpandableListView; adapter counts and taps
		// go to that inner view.
		return ((PullToRefreshExpandableListView) services.findViewById(R.id.expandList)).getRefreshableView();
	}

	/** The service picker of the booking screen, once it shows the backend's first page (5 rows) of 小保养 services. */
	private SmallMaintingServiceActivity servicePicker(SmallMaintenanceActivity booking) {
		final SmallMaintingServiceActivity services = open(booking, R.id.bt_small_maintentce_service, SmallMaintingServiceActivity.class);
		TestUtil.waitUntil(() -> TestUtil.findText(services, SERVICE) != null);
		// The backend's first page holds 5 services; the pull-up tests expect the second page to
		// add exactly one.
		assertEquals(5, serviceList(services).getExpandableListAdapter().getGroupCount());
		return services;
	}

	private void chooseService(SmallMaintenanceActivity booking) {
		final SmallMaintingServiceActivity services = servicePicker(booking);
		tapRow(serviceList(services), SERVICE);
		// Tapping the group expands it; the wait for the product line makes sure the choice has
		// loaded before OK is pressed.
		TestUtil.waitUntil(() -> TestUtil.findText(services, "壳牌 超凡喜力 全合成机油 4L") != null);
		services.findViewById(R.id.small_maint_ok).performClick();
		giveBack(booking, services);
	}

	private void chooseServiceAndStore(SmallMaintenanceActivity booking) {
		chooseService(booking);
		ServiceStoreActivity stores = stores(booking);
		// Taps the store row in the inner list, then confirms with OK so the store list finishes
		// with the chosen store as its result.
		tapRow(((PullToRefreshListView) stores.findViewById(R.id.lv)).getRefreshableView(), STORE);
		stores.findViewById(R.id.small_maint_ok).performClick();
		giveBack(booking, stores);
	}

	private ServiceOrderSrueActivity orderScreen(Intent intent) {
		assertEquals(ServiceOrderSrueActivity.class.getName(), intent.getComponent().getClassName());
		final ServiceOrderSrueActivity order = Robolectric.buildActivity(ServiceOrderSrueActivity.class, intent).setup().get();
		// The order number is filled in only after the order screen's request returns, so an empty
		// field means the order is not ready yet.
		TestUtil.waitUntil(() -> text(order, R.id.order_number).length() > 0);
		return order;
	}

	/** A logged-in user's order for the service at the store, on its order screen. */
	private ServiceOrderSrueActivity orderAs(String userId, String phone) {
		// Logging in first makes the order button start the order screen directly instead of the
		// login screen.
		TestUtil.logIn(userId, phone, "123456");
		SmallMaintenanceActivity booking = booking();
		chooseServiceAndStore(booking);
		booking.findViewById(R.id.bt_small_maintence_order).performClick();
		return orderScreen(shadowOf(booking).getNextStartedActivity());
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void press(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		// Idling runs what the button's listener posted before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void booksTheChosenServiceAtTheTappedStoreAfterLoggingIn() {
		// Needed because this test logs in through the real login screen, which checks the
		// phone-state permission.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		SmallMaintenanceActivity booking = booking();
		chooseServiceAndStore(booking);
		assertEquals(SERVICE, text(booking, R.id.service_groupText));
		assertEquals(STORE, text(booking, R.id.store_name));

		// logged out: the login screen comes first, the order follows its result
		final LoginsActivity login = open(booking, R.id.bt_small_maintence_order, LoginsActivity.class);
		((EditText) login.findViewById(R.id.editText_mobile_login)).setText("13800000000");
		((EditText) login.findViewById(R.id.editText_password_login)).setText("123456");
		login.findViewById(R.id.button_login_car).performClick();
		// The login success dialog is confirmed, then the login result is handed back, after which
		// the booking screen starts the order screen.
		TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		giveBack(booking, login);

		ServiceOrderSrueActivity order = orderScreen(shadowOf(booking).getNextStartedActivity());
		// The user's first order in the store is the one just made, created with status "0" and
		// 160.0 as its amount.
		Store.Order made = backend.store().user("13800000000").orders.get(0);
		assertEquals(made.orderNo, text(order, R.id.order_number));
		assertEquals("sv0201", made.serviceId);
		assertEquals("st03", made.shopId);
		assertEquals(160.0, made.orderMoney, 0);
		assertEquals("0", made.orderStatus);
		assertEquals("160.0", text(order, R.id.tv_order_money));
	}

	@Test
	public void pullingUpShowsTheServicesPastTheFirstPage() throws Exception {
		final SmallMaintingServiceActivity services = servicePicker(booking());
		// Pulling up loads the next page, which adds one group to the 5 already shown.
		TestUtil.pull((PullToRefreshExpandableListView) services.findViewById(R.id.expandList), true);
		TestUtil.waitUntil(() -> serviceList(services).getExpandableListAdapter().getGroupCount() == 6);
	}

	@Test
	public void aServiceTappedClosedAgainIsNotReturned() {
		SmallMaintingServiceActivity services = servicePicker(booking());
		ExpandableListView list = serviceList(services);
		// The second service replaces the first choice and is then tapped again, so by the end no
		// service is chosen and OK only shows the toast.
		for (String service : new String[] { SERVICE, "半合成机油小保养(机油+机滤)", "半合成机油小保养(机油+机滤)" }) {
			tapRow(list, service);
			shadowOf(Looper.getMainLooper()).idle();
		}
		services.findViewById(R.id.small_maint_ok).performClick();
		assertEquals("请选择你的服务类型", ShadowToast.getTextOfLatestToast());
		assertFalse(services.isFinishing());
		assertNull(shadowOf(services).getResultIntent());
	}

	/** The store list's rows below its header rows. */
	private static int storeRows(ListView list) {
		// The adapter count includes header and footer rows, so both are subtracted to count only
		// stores.
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** The check box of the store row showing the given name. */
	private static CheckBox storeBox(Activity stores, String name) {
		View row = TestUtil.findText(stores, name);
		// Climbs from the name's text view until the subtree holds the row's check box.
		while (row.findViewById(R.id.rajesh) == null) {
			row = (View) row.getParent();
		}
		return (CheckBox) row.findViewById(R.id.rajesh);
	}

	@Test
	public void checkingAnotherStoreUnchecksTheFirst() {
		SmallMaintenanceActivity booking = booking();
		chooseService(booking);
		ServiceStoreActivity stores = stores(booking);
		storeBox(stores, "京通汽车养护中心").performClick();
		storeBox(stores, STORE).performClick();
		// Checking the second store unchecks the first, so at most one store stays chosen.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(storeBox(stores, "京通汽车养护中心").isChecked());
		assertTrue(storeBox(stores, STORE).isChecked());
	}

	@Test
	public void aServiceChosenOnALaterPageIsDroppedByARefresh() throws Exception {
		final SmallMaintingServiceActivity services = servicePicker(booking());
		PullToRefreshExpandableListView view = (PullToRefreshExpandableListView) services.findViewById(R.id.expandList);
		TestUtil.pull(view, true);
		TestUtil.waitUntil(() -> serviceList(services).getExpandableListAdapter().getGroupCount() == 6);
		// The sixth group, at index 5, is scrolled into view first, because findText only finds
		// rows the list has laid out.
		serviceList(services).setSelection(5);
		TestUtil.waitUntil(() -> TestUtil.findText(services, "更换火花塞") != null);
		tapRow(serviceList(services), "更换火花塞");
		TestUtil.pull(view, false);
		// Pulling down reloads the first page only, back to 5 groups, and the choice from page two
		// is dropped with it.
		TestUtil.waitUntil(() -> serviceList(services).getExpandableListAdapter().getGroupCount() == 5);
		services.findViewById(R.id.small_maint_ok).performClick();
		assertEquals("请选择你的服务类型", ShadowToast.getTextOfLatestToast());
		assertFalse(services.isFinishing());
	}

	@Test
	public void aStoreChosenOnALaterPageIsDroppedByARefresh() throws Exception {
		SmallMaintenanceActivity booking = booking();
		chooseService(booking);
		final ServiceStoreActivity stores = stores(booking);
		PullToRefreshListView view = (PullToRefreshListView) stores.findViewById(R.id.lv);
		final ListView list = view.getRefreshableView();
		TestUtil.pull(view, true);
		// Two pages give 12 store rows; selecting header count plus 11 scrolls to the last of
		// them.
		TestUtil.waitUntil(() -> storeRows(list) == 12);
		list.setSelection(list.getHeaderViewsCount() + 11);
		TestUtil.waitUntil(() -> TestUtil.findText(stores, "车管家汽车美容(顺义店)") != null);
		tapRow(list, "车管家汽车美容(顺义店)");
		TestUtil.pull(view, false);
		// After the refresh only the first page's 10 stores remain, so the chosen store is gone
		// and OK asks for a store.
		TestUtil.waitUntil(() -> storeRows(list) == 10);
		stores.findViewById(R.id.small_maint_ok).performClick();
		assertEquals("请选择门店", ShadowToast.getTextOfLatestToast());
		assertFalse(stores.isFinishing());
	}

	@Test
	public void aServiceListThatCannotBeFetchedClosesItsLoadingDialog() {
		SmallMaintenanceActivity booking = booking();
		// Nothing listens on port 1, so the service request fails and the screen must both toast
		// and dismiss its loading dialog.
		NetworkConfig.setHOST("http://localhost:1");
		open(booking, R.id.bt_small_maintentce_service, SmallMaintingServiceActivity.class);
		TestUtil.waitUntil(() -> "网络不给力，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aStoreRowsMapIconOpensTheMapOnThatStore() {
		SmallMaintenanceActivity booking = booking();
		chooseService(booking);
		ServiceStoreActivity stores = stores(booking);
		View row = TestUtil.findText(stores, STORE);
		// Climbs from the store name to the row that holds the map icon.
		while (row.findViewById(R.id.store_location) == null) {
			row = (View) row.getParent();
		}
		row.findViewById(R.id.store_location).performClick();

		Intent map = shadowOf(stores).getNextStartedActivity();
		assertEquals(JuYouBaiDuActivity.class.getName(), map.getComponent().getClassName());
		// The exact address string and the store id show the map screen receives the data of the
		// tapped row.
		assertEquals("[116.316833,39.983424]", map.getStringExtra("storeMapAddress"));
		ServiceStorInfo shown = (ServiceStorInfo) map.getBundleExtra("storeBundle").getSerializable("storeInfo");
		assertEquals("st03", shown.StoreId);
		JuYouBaiDuActivity mapScreen = Robolectric.buildActivity(JuYouBaiDuActivity.class, map).setup().get();
		// The map's first marker is titled with the store's name.
		assertEquals(STORE, ((MapView) mapScreen.findViewById(R.id.map)).getMap().getMarkers().get(0).getTitle());
	}

	@Test
	public void aPickedCouponLowersThePrice() {
		ServiceOrderSrueActivity order = orderAs("10001", "13800000000");
		final AvailableCouponActivity coupons = open(order, R.id.tv_coupon, AvailableCouponActivity.class);
		final ListView list = (ListView) coupons.findViewById(R.id.lv_compoun);
		TestUtil.waitUntil(() -> list.getAdapter() != null);
		// unused coupons of 小保养 or of any type: the 10 and the 30, not the used one nor other types
		assertEquals(2, list.getAdapter().getCount());
		TestUtil.waitUntil(() -> TestUtil.findText(coupons, "30.0") != null);
		tapRow(list, "30.0");
		giveBack(order, coupons);
		// The 30.0 coupon takes the 160.0 order down to 130.0.
		assertEquals("130.0", text(order, R.id.tv_order_money));
	}

	@Test
	public void aUserWithoutCouponsIsToldSo() {
		// User 10002 holds no coupons, so the coupon screen shows a dialog, and its OK button
		// finishes the screen.
		ServiceOrderSrueActivity order = orderAs("10002", "13900000000");
		final AvailableCouponActivity coupons = open(order, R.id.tv_coupon, AvailableCouponActivity.class);
		TestUtil.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("没有优惠券", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		assertTrue(coupons.isFinishing());
	}

	@Test
	public void anAlipayPaymentNotMadeSaysSo() {
		ServiceOrderSrueActivity order = orderAs("10001", "13800000000");
		String orderNo = text(order, R.id.order_number);
		// The payment-method row is selected before commit, so the request goes to PayTask.
		order.findViewById(R.id.rl_aplipy_content).performClick();
		order.findViewById(R.id.bt_commit_order).performClick();
		TestUtil.waitUntil(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		// The last pay info PayTask received must carry the order number, and a failed payment
		// leaves the stored status at "0".
		assertTrue(PayTask.getLastPayInfo().contains(orderNo));
		assertEquals("0", backend.store().orderStatus(orderNo));
	}

	@Test
	public void weChatGetsTheBackendsPayParameters() {
		ServiceOrderSrueActivity order = orderAs("10001", "13800000000");
		// The previous request is kept so the wait compares by identity and ends only once a new
		// request has been sent.
		final BaseReq before = WXAPIFactory.getLastReq();
		order.findViewById(R.id.ll_weixin_content).performClick();
		order.findViewById(R.id.bt_commit_order).performClick();
		TestUtil.waitUntil(() -> WXAPIFactory.getLastReq() != before);
		PayReq req = (PayReq) WXAPIFactory.getLastReq();
		assertEquals("wx0000000000000000", req.appId);
		assertEquals("1900000109", req.partnerId);
		assertTrue(req.prepayId.startsWith("wx"));
		assertEquals("Sign=WXPay", req.packageValue);
		// The four fields come from the backend's answer; the signature is checked only for its
		// length of 32.
		assertEquals(32, req.sign.length());
	}

	@Test
	public void abandoningPaymentAsksAndLeavesTheOrderUnpaid() {
		ServiceOrderSrueActivity order = orderAs("10001", "13800000000");
		String orderNo = text(order, R.id.order_number);
		// Draining the queue lets the later null check and the main-tabs check see only intents
		// started after this point.
		while (shadowOf(order).getNextStartedActivity() != null) {
			// forget the screens started on the way here
		}
		// 取消 stays on the order
		TestUtil.findText(order, "〈 " + order.getString(R.string.back)).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否放弃支付", shadowOf(ask).getMessage().toString());
		press(ask, DialogInterface.BUTTON_POSITIVE);
		// The positive button starts nothing, so the user stays on the order screen.
		assertNull(shadowOf(order).peekNextStartedActivity());
		// the Back key asks again; 确定 goes to the main tabs
		order.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(ask, again);
		press(again, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(MainTabFragmentActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
		// Leaving through the dialog does not change the order: its status in the store stays "0".
		assertEquals("0", backend.store().orderStatus(orderNo));
	}
}
