package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyxca.core.view.NoNetworkView;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JDBApplicationTest {

	@Test
	public void onCreateSetsUpTheProcess() {
		Context app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof JDBApplication);
		assertEquals(app, JDBApplication.getContext());
		assertTrue(JDBConfig.getWidth() > 0);
		assertFalse(SharedPreferencesManager.getInstance().getBoolean("isLoveOrder"));
		assertTrue(ImageLoader.getInstance().isInited());

		// the registered receiver answers a lost connection with the app's own broadcast
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(NoNetworkView.isHasNetwork());
		List<Intent> sent = shadowOf((android.app.Application) app).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.xiazdong", last.getAction());
		assertEquals("noNetWork", last.getStringExtra("net"));
	}
}
