/*
 * Robolectric tests of the message center and the helper message list, run against a local backend
 * that is started before each test and stopped after it. Each test drives the screens with clicks,
 * list selections or synthetic touch events. It then waits for the list to reach an expected row
 * count and checks the result on screen and, where messages are deleted, in the backend's store.
 * Two helpers count list rows: one subtracts header and footer views, the other counts only
 * adapter items of view type 1.
 */
package com.sytalia.jyxca;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalia.jyxca.activity.NotifyMessageActivity;
import com.sytalia.jyxca.common.ui.listview.PullableListView;
import com.sytalia.jyxca.modules.jdbhelper.JDBHelperActivity;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;

import localserver.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
	/**
	 * A fresh backend for each test; setUp assigns it and tearDown stops it, and tests read its
	 * store to check what the app changed.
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

	/** Rows of the list without its header and footer. */
	private static int rows(ListView list) {
		// Before an adapter is set this returns 0, so waitUntil can poll it from the start. For
		// example, 10 items with 1 header and 1 footer give 8 rows.
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	@Test
	public void messageCenterPagesAndDeletesOnTheBackend() {
		// The login comes first so that the message icon opens NotifyMessageActivity directly; the
		// second test shows the prompt path taken without a login.
		TestUtil.logIn("10001", "13800000000", "123456");
		MainTabFragmentActivity main = TestUtil.mainOn("我的");
		main.findViewById(R.id.iv_me_message).performClick();
		// getNextStartedActivity consumes the intent, and building the activity from it passes on
		// any extras the main screen put in.
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(NotifyMessageActivity.class.getName(), next.getComponent().getClassName());

		NotifyMessageActivity messages = Robolectric.buildActivity(NotifyMessageActivity.class, next).setup().get();
		final ListView list = (ListView) messages.findViewById(R.id.lv_notify);
		// The store holds ten messages: the first page shows eight, and 查看更多 adds the last two.
		TestUtil.waitUntil(() -> rows(list) == 8);
		// scrolled to the last message, the footer shows
		list.setSelection(list.getHeaderViewsCount() + rows(list) - 1);
		// Runs the main looper for 100 ms of simulated time so the scroll and the footer's layout
		// finish before its text is searched for.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		TestUtil.findText(messages, "查看更多").performClick();
		TestUtil.waitUntil(() -> rows(list) == 10);

		// back at the top, the first row's menu (shown by a swipe) deletes that message
		list.setSelection(list.getHeaderViewsCount());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Child indexes count from the first visible position, so with 1 header and first visible
		// 0 the first message row is child 1.
		View first = list.getChildAt(list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		assertEquals("感谢您注册本应用，绑定爱车后即可预约保养、洗车等服务。",
				((TextView) first.findViewById(R.id.tv_service_notify_content)).getText().toString());
		// performClick reaches the menu without a real swipe having opened it.
		first.findViewById(R.id.ll_menu).performClick();
		TestUtil.waitUntil(() -> rows(list) == 9);
		// The delete has to reach the backend: m01 is gone and 9 of the 10 ids remain.
		assertFalse(backend.store().messageIds().contains("m01"));
		assertEquals(9, backend.store().messageIds().size());
	}

	@Test
	public void loggingInFromTheMessagesPromptOpensOnlyTheMessages() {
		// No login here, so the message icon leads to a login prompt instead of the messages
		// screen.
		MainTabFragmentActivity main = TestUtil.mainOn("我的");
		main.findViewById(R.id.iv_me_message).performClick();
		TestUtil.logInFromPrompt(main, "13800000000", "123456");
		assertEquals(NotifyMessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		// The first getNextStartedActivity call consumed the messages intent; null from the second
		// shows that no other screen was started after the login.
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	private static void pullDown(View list) {
		long t = SystemClock.uptimeMillis();
		// The gesture goes down at y=100, moves in steps of 50 from 150 to 500 (eight moves, timed
		// t+150 to t+500), and goes up at y=500 at t+600: a 400 px downward drag.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
		for (int y = 150; y <= 500; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 600, MotionEvent.ACTION_UP, 100, 500, 0));
	}

	/** Message rows (not day headers) the helper list holds. */
	private static int messageRows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		int n = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
			// Item view type 1 is treated as a message row; any other type is skipped, so the
			// count excludes the day headers mixed into the adapter.
			if (adapter.getItemViewType(i) == 1) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void helperListLoadsMoreAndRefreshes() {
		JDBHelperActivity helper = Robolectric.buildActivity(JDBHelperActivity.class).setup().get();
		final PullableListView list = (PullableListView) helper.findViewById(R.id.list);
		// Ten messages come on the first page, and the footer tap adds two more. Pulling down
		// returns the count to 10, which shows that a refresh replaces the list and doesn't append
		// to it.
		TestUtil.waitUntil(() -> messageRows(list) == 10);
		assertTrue(TestUtil.findText(helper, "服务完成") != null);

		// a tap on the footer loads the next page, after the last message seen
		list.getNextPage().getView().performClick();
		TestUtil.waitUntil(() -> messageRows(list) == 12);

		// pulling the list down reloads the first page
		pullDown(list);
		TestUtil.waitUntil(() -> messageRows(list) == 10);
	}
}
