/*
 * Exercises the home tabs under Robolectric against a local backend started for each test. It
 * covers the ad banner's loading, timed rotation and tap-through, the service tiles, opened push
 * notifications, the orders tab's reaction to connectivity broadcasts and the lifetime of its
 * receiver, and the log-in prompt in front of sharing. Time is advanced by idling the main looper,
 * so rotation and broadcasts are observed without real delays. Loaded URLs are checked against the
 * backend's host, which ties the app's configured host to the running backend.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.time.Duration;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.sytalia.jyxca.activity.JuYouShareCompounActivity;
import com.sytalia.jyxca.activity.WebBrandStartActivity;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.widget.InfiniteLoopViewPager;

import localserver.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	/**
	 * Path of the coupons campaign page; both the banner's link and the share-coupon tile resolve
	 * it against the backend host.
	 */
	private static final String COUPONS_PAGE = "/activity/activityCoupons/activityCouponsPage";
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestUtil.startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/**
	 * Reads the URL last loaded into the page's web view; both web screens use the same view id.
	 */
	private static String loadedUrl(android.app.Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.wv_html)).getLastLoadedUrl();
	}

	/** The banner page of the pager's current item (pages are laid out one width apart). */
	private static View currentPage(InfiniteLoopViewPager pager) {
		// Child order is not relied on, so the page is found by its left edge: with a width of
		// 1080, item 3 is the child whose left is 3240.
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if (child.getLeft() == pager.getCurrentItem() * pager.getWidth()) {
				return child;
			}
		}
		// Null when no child sits at that offset, for example before layout.
		return null;
	}

	@Test
	public void bannerShowsTheAdsRotatesAndOpensTheAdPage() {
		MainTabFragmentActivity main = TestUtil.mainOn(null);
		final InfiniteLoopViewPager banner = (InfiniteLoopViewPager) main.findViewById(R.id.banner);
		// The banner becomes visible once the ads load asynchronously, and the other pager then
		// stays hidden.
		TestUtil.waitUntil(() -> banner.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.viewpager).getVisibility());
		assertEquals(2, ((ViewGroup) main.findViewById(R.id.banner_container)).getChildCount());

		int first = banner.getCurrentItem();
		// Idling the main looper for 3000 ms fires the banner's timed advance, which moves exactly
		// one item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(first + 1, banner.getCurrentItem());
		// the second ad has no link: tapping it opens nothing
		currentPage(banner).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());

		// A second 3000 ms period advances one more item, to the ad that does have a link.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(first + 2, banner.getCurrentItem());
		currentPage(banner).performClick();
		// getNextStartedActivity removes the intent it returns, so later reads see only newer
		// starts.
		Intent ad = shadowOf(main).getNextStartedActivity();
		assertEquals(WebBrandStartActivity.class.getName(), ad.getComponent().getClassName());
		// The ad hands its URL over in the adUrl extra, and that URL must resolve against the
		// running backend's host.
		assertEquals(backend.host() + COUPONS_PAGE, ad.getStringExtra("adUrl"));
		WebBrandStartActivity page = Robolectric.buildActivity(WebBrandStartActivity.class, ad).setup().get();
		assertEquals(backend.host() + COUPONS_PAGE, loadedUrl(page));
	}

	@Test
	public void phoneTileDialsCustomerService() {
		MainTabFragmentActivity main = TestUtil.mainOn(null);
		main.findViewById(R.id.service_1_left).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only prefills the number in the dialer; nothing is called.
		assertEquals("tel:010-55550100", dial.getDataString());
	}

	@Test
	public void shareCouponTileOpensTheCampaignPage() {
		MainTabFragmentActivity main = TestUtil.mainOn(null);
		main.findViewById(R.id.service_1_right).performClick();
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(JuYouShareCompounActivity.class.getName(), next.getComponent().getClassName());
		JuYouShareCompounActivity page = Robolectric.buildActivity(JuYouShareCompounActivity.class, next).setup().get();
		// Checking against both the configured host and the backend's host shows they are the same
		// while the tests run.
		assertEquals(NetworkConfig.getHost() + COUPONS_PAGE, loadedUrl(page));
		assertEquals(backend.host() + COUPONS_PAGE, loadedUrl(page));
	}

	@Test
	public void openedPushNotificationOpensTheMainTabs() {
		Application app = RuntimeEnvironment.getApplication();
		// Addressed the way the push library delivers an opened notification: its action, with the
		// package name as category.
		Intent opened = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
		opened.addCategory("com.sytalia.jyxca");
		// a notification without text opens nothing
		opened.putExtra(JPushInterface.EXTRA_ALERT, "");
		app.sendBroadcast(opened);
		// Receivers run on the main looper, so it is idled before checking what was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		// nor does one whose extras carry no text at all
		Intent titleOnly = new Intent(opened.getAction());
		titleOnly.addCategory("com.sytalia.jyxca");
		titleOnly.putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "订单提醒");
		app.sendBroadcast(titleOnly);
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());

		opened.putExtra(JPushInterface.EXTRA_ALERT, "您的订单已完成服务");
		app.sendBroadcast(opened);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(MainTabFragmentActivity.class.getName(), started.getComponent().getClassName());
		// The start comes from a receiver, not an activity, so the intent must carry
		// FLAG_ACTIVITY_NEW_TASK, as Android requires for starts from outside an activity.
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		// Building the activity from this intent checks that the main tabs can start from it
		// without throwing.
		Robolectric.buildActivity(MainTabFragmentActivity.class, started).setup();
	}

	/**
	 * Sets the active network to connected Wi-Fi or to none, broadcasts the connectivity change,
	 * then idles so every receiver has run before the caller asserts.
	 */
	private static void setNetwork(boolean up) {
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void ordersTabShowsTheNoNetworkNoticeUntilTheNetworkReturns() {
		TestUtil.logIn("10001", "13800000000", "123456");
		MainTabFragmentActivity main = TestUtil.mainOn("订单");
		View notice = main.findViewById(R.id.tv_network);
		View lists = main.findViewById(R.id.vp_content);
		assertEquals(View.VISIBLE, lists.getVisibility());

		setNetwork(false);
		// With no network the notice replaces the order lists.
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals(View.GONE, lists.getVisibility());

		setNetwork(true);
		assertEquals(View.GONE, notice.getVisibility());
		assertEquals(View.VISIBLE, lists.getVisibility());
		// The radio group above the lists is shown again along with them once the network returns.
		assertEquals(View.VISIBLE, main.findViewById(R.id.rg_content).getVisibility());
	}

	@Test
	public void ordersTabListensOnlyToTheAppAndOnlyWhileItsViewLives() {
		Application app = RuntimeEnvironment.getApplication();
		// as Android 14 does, a receiver must say whether other apps may reach it
		System.setProperty("robolectric.validateReceiverExportFlags", "true");
		ActivityController<MainTabFragmentActivity> main;
		// The property is set only for setup, where the receivers are registered, and cleared in
		// finally so a failing setup cannot leak it into later tests.
		try {
			main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup();
		} finally {
			System.clearProperty("robolectric.validateReceiverExportFlags");
		}
		// While the activity lives, a receiver is registered for the app's own network broadcast.
		assertTrue(shadowOf(app).hasReceiverForIntent(new Intent("com.xiazdong")));
		// After destroy that receiver must be gone, so no broadcast reaches a destroyed view.
		main.pause().stop().destroy();
		assertFalse(shadowOf(app).hasReceiverForIntent(new Intent("com.xiazdong")));
	}

	@Test
	public void shareAsksToLogInThenHandsTextAndPictureToTheShareSheet() {
		MainTabFragmentActivity main = TestUtil.mainOn("我的");
		// Keeps the last share sheet shown, so that a new one can be detected by identity.
		OnekeyShare before = OnekeyShare.getLastShown();
		main.findViewById(R.id.rl_share_car).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您尚未登录", shadowOf(ask).getMessage().toString());
		// While logged out, tapping share shows the log-in prompt and no share sheet.
		assertTrue(before == OnekeyShare.getLastShown());

		// Logging in from that prompt goes straight on to the share, without another tap.
		TestUtil.logInFromPrompt(main, "13800000000", "123456");

		OnekeyShare shown = OnekeyShare.getLastShown();
		assertTrue(shown != before);
		assertTrue(shown.getText().startsWith("首次分享即可领10元代金券"));
		// The picture handed to the sheet must be a non-empty file.
		assertTrue(new File(shown.getImagePath()).length() > 0);
	}

	@Test
	public void activitiesEntryOnlyToasts() {
		MainTabFragmentActivity main = TestUtil.mainOn("我的");
		main.findViewById(R.id.rl_activity_car).performClick();
		// The entry shows a toast and starts no screen.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("活动更新中"));
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
