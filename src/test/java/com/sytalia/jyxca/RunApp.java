package com.sytalia.jyxca;

import static org.robolectric.Shadows.shadowOf;

import java.io.FileOutputStream;
import java.time.Duration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import localserver.Backend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the local backend, points the app at it, launches the launcher
 * activity in Robolectric with the manifest's application, lets the splash run, prints the screen
 * that comes up with its visible texts and saves a screenshot to target/screen.png.
 * Not a test: run it with `mvn -B test -Dtest=RunApp`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RunApp {

	@Test
	public void start() throws Exception {
		Backend backend = TestUtil.startBackend();
		try {
			Activity splash = Robolectric.buildActivity(AppStartActivity.class).setup().get();
			// Advances the paused main looper by 1.6 s so the splash's delayed work runs. If no
			// activity has been started by then, next is null and the line after it throws.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
			Intent next = shadowOf(splash).getNextStartedActivity();
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
			// The started screen has to be built by hand, from the same Intent so that its extras
			// reach it.
			Activity screen = Robolectric.buildActivity(type, next).setup().get();
			shadowOf(Looper.getMainLooper()).idle();

			System.out.println("Screen: " + type.getName());
			printTexts(screen.getWindow().getDecorView());

			View root = screen.getWindow().getDecorView();
			// The decor view is measured and laid out at 480×800, the size of the bitmap, before
			// drawing. Without this it would draw at whatever size it last had.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			root.draw(new Canvas(shot));
			FileOutputStream out = new FileOutputStream("target/screen.png");
			try {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			} finally {
				out.close();
			}
			System.out.println("Screenshot: target/screen.png");
		} finally {
			// Stops the backend even when the screen fails to open, so its server does not outlive
			// the run.
			backend.stop();
		}
	}

	private static void printTexts(View view) {
		// isShown needs every ancestor to be visible too, so a hidden branch is skipped together
		// with its children.
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
