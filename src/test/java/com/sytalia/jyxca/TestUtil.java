package com.sytalia.jyxca;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import java.util.concurrent.Callable;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sytalia.jyxca.network.config.NetworkConfig;

import localserver.Backend;

/**
 * Shared by the screen tests: finding views by their text, and waiting for replies of the local backend.
 */
public class TestUtil {

	/** Starts a fresh local backend on a free port and points the app at it. */
	public static Backend startBackend() {
		Backend backend = Backend.start(0);
		NetworkConfig.setHOST(backend.host());
		return backend;
	}

	/** The first visible TextView (or Button) under root whose text is exactly the given one, or null. */
	public static TextView findText(View root, String text) {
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
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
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
