/*
 * Covers launching the app: the splash screen sends a first start to the guide and later starts
 * straight to the tabs, Back during the splash cancels the delayed start, the three main tabs
 * switch, and two Back presses leave the app. The splash helper builds AppStartActivity, advances
 * the main looper past its delay and returns the intent it started. Storing the version on the
 * guide's last page is what changes the second splash's target, so the steps in
 * firstStartShowsTheGuideThenTheTabs must run in their written order.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.time.Duration;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.userguide.UserGuideActivity;

import localserver.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
	private Backend backend;

	@Before
	public void setUp() {
		backend = TestUtil.startBackend();
	}

	@After
	public void tearDown() {
		backend.stop();
	}

	/** Launches the splash and returns what it starts once its delay has run. */
	private Intent splash() {
		AppStartActivity start = Robolectric.buildActivity(AppStartActivity.class).setup().get();
		// 1600 ms of looper time must cover the splash's delay; if the delay grew beyond it, the
		// isFinishing assertion would fail.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertTrue(start.isFinishing());
		return shadowOf(start).getNextStartedActivity();
	}

	@Test
	public void firstStartShowsTheGuideThenTheTabs() {
		Intent guideIntent = splash();
		assertEquals(UserGuideActivity.class.getName(), guideIntent.getComponent().getClassName());
		UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class, guideIntent).setup().get();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_welcome);
		// The guide pager has 4 pages, so index 3 is the last one, where the enter button becomes
		// visible.
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(3);
		shadowOf(Looper.getMainLooper()).idle();
		View enter = guide.findViewById(R.id.easy_borrow);
		assertEquals(View.VISIBLE, enter.getVisibility());
		// Clicking the enter button starts the tabs and, as the second splash run shows, records
		// that the guide has been seen.
		enter.performClick();
		assertEquals(MainTabFragmentActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());

		// the version is now stored: the next start goes straight to the tabs
		assertEquals(MainTabFragmentActivity.class.getName(), splash().getComponent().getClassName());
	}

	@Test
	public void backDuringTheSplashOpensNothing() {
		ActivityController<AppStartActivity> splash = Robolectric.buildActivity(AppStartActivity.class).setup();
		splash.get().onBackPressed();
		// Back followed by a full teardown, then the delay is run out; a null next intent shows
		// the delayed start was cancelled, not merely not yet run.
		splash.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		assertNull(shadowOf(splash.get()).getNextStartedActivity());
	}

	@Test
	public void theThreeTabsSwitch() {
		MainTabFragmentActivity main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
		// The home tab shows first, without any click.
		assertNotNull(TestUtil.findText(main, "首页"));
		assertTrue(TestUtil.clickTab(main.getWindow().getDecorView(), "订单"));
		shadowOf(Looper.getMainLooper()).idle();
		// logged out, the orders tab fills with its login row
		assertEquals(View.VISIBLE, main.findViewById(R.id.button_login_service).getVisibility());
		assertTrue(TestUtil.clickTab(main.getWindow().getDecorView(), "我的"));
		shadowOf(Looper.getMainLooper()).idle();
		// 未知号码 is what the 我的 tab shows while nobody is logged in.
		assertNotNull(TestUtil.findText(main, "未知号码"));
	}

	@Test
	public void backTwiceLeavesTheApp() {
		MainTabFragmentActivity main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
		// The same ACTION_DOWN event is sent twice with no looper time between: the first shows
		// the exit tip, the second moves the task to the back without a second toast.
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		main.dispatchKeyEvent(back);
		assertEquals(main.getString(R.string.exit_app_tip), ShadowToast.getTextOfLatestToast());
		assertEquals(1, ShadowToast.shownToastCount());
		main.dispatchKeyEvent(back);
		assertEquals(1, ShadowToast.shownToastCount());
		assertTrue(shadowOf(main).isTaskMovedToBack());
	}
}
