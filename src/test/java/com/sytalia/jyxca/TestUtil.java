package com.sytalia.jyxca;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.sytalia.jyxca.activity.LoginsActivity;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.MD5;
import com.sytalia.jyxca.widget.maintab.FragmentTabIndicator;

import com.sytalia.jyxca.network.config.NetworkConfig;

import localserver.Backend;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Shared by the screen tests: finding views by their text, and waiting for replies of the local backend.
 */
public class TestUtil {

	/** Starts a fresh local backend on a free port and points the app at it. */
	public static Backend startBackend() {
		// Port 0 lets the system pick a free port, so tests can run one after another without
		// clashing. The host is set before any activity sends a request.
		Backend backend = Backend.start(0);
		NetworkConfig.setHOST(backend.host());
		return backend;
	}

	/** Writes what LoginsActivity's dialog writes after a login, for a user of the backend's data. */
	public static void logIn(String userId, String phone, String password) {
		SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
		prefs.setString("userId", userId);
		prefs.setString("loginTelphone", phone);
		// The password is stored as its MD5, not as typed.
		prefs.setString("loginUserword", MD5.toMD5(password));
		prefs.setString("loginUserNickname", "老张");
		prefs.setString("loginUserSex", "男");
		prefs.setBoolean("loginState", true);
	}

	/** Answers 确定 to the open 您尚未登录 prompt, logs in on the login screen it opens, and hands that result back to from. */
	public static void logInFromPrompt(Activity from, String phone, String password) {
		final AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the click posted, so that the login activity has been started before it is
		// read back.
		shadowOf(Looper.getMainLooper()).idle();
		Intent toLogin = shadowOf(from).getNextStartedActivityForResult().intent;
		// taken off the started list too, so that only what the result starts is left there
		shadowOf(from).getNextStartedActivity();
		LoginsActivity login = Robolectric.buildActivity(LoginsActivity.class, toLogin).setup().get();
		((EditText) login.findViewById(R.id.editText_mobile_login)).setText(phone);
		((EditText) login.findViewById(R.id.editText_password_login)).setText(password);
		login.findViewById(R.id.button_login_car).performClick();
		// The login reply comes from Volley on another thread. The wait ends when a different
		// dialog replaces ask, compared by identity.
		waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != ask);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(login.isFinishing());
		// The result is handed over by hand because from and login were built separately.
		shadowOf(from).receiveResult(toLogin, shadowOf(login).getResultCode(), shadowOf(login).getResultIntent());
	}

	/** Calls what a pull-to-refresh list calls when the user pulls it from the top (down) or the bottom (up). */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static void pull(PullToRefreshBase list, boolean up) throws Exception {
		// Reads the library's private field by name. If the field is renamed this throws
		// NoSuchFieldException, and if no OnRefreshListener2 was set the listener is null.
		Field field = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		field.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2 listener = (PullToRefreshBase.OnRefreshListener2) field.get(list);
		if (up) {
			listener.onPullUpToRefresh(list);
		} else {
			listener.onPullDownToRefresh(list);
		}
	}

	/** A new MainTabFragmentActivity, on the tab whose indicator shows the given text (null: the first tab). */
	public static MainTabFragmentActivity mainOn(String tab) {
		MainTabFragmentActivity main = Robolectric.buildActivity(MainTabFragmentActivity.class).setup().get();
		if (tab != null) {
			// Fails the test if no tab indicator shows that text.
			assertTrue(clickTab(main.getWindow().getDecorView(), tab));
			shadowOf(Looper.getMainLooper()).idle();
		}
		return main;
	}

	/** Taps the bottom tab of the main tabs whose indicator shows the given text. */
	public static boolean clickTab(View root, String text) {
		// Only an indicator that holds the text is clicked, and the first match found depth-first
		// wins. The same text elsewhere is not clicked.
		if (root instanceof FragmentTabIndicator && findText(root, text) != null) {
			return root.performClick();
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (clickTab(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	/** The first visible TextView (or Button) under root whose text is exactly the given one, or null. */
	public static TextView findText(View root, String text) {
		// Matches only the exact text, and only on views that are shown, so nothing under a hidden
		// group is returned.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()) && root.isShown()) {
			return (TextView) root;
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				TextView found = findText(group.getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static TextView findText(Activity activity, String text) {
		return findText(activity.getWindow().getDecorView(), text);
	}

	/** Runs the main looper until the condition holds; Volley answers from its own threads. */
	public static void waitUntil(Callable<Boolean> condition) {
		// The deadline is 15 s of wall-clock time, since Volley works on real threads, not on the
		// looper clock.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				// Runs the callbacks that other threads posted to the main looper before each
				// check.
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		fail("condition not met in time");
	}
}
