/*
 * Checks what the application's onCreate sets up under Robolectric, and how its connectivity
 * receiver reacts when the network is lost and comes back. Network changes are simulated by
 * setting the shadow ConnectivityManager's active network, broadcasting the connectivity action
 * and idling the main looper so the receiver has run. No backend is started here.
 */
package com.sytalia.jyxca;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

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
		// The static context must be the Robolectric application instance itself.
		assertEquals(app, JDBApplication.getContext());
		assertTrue(JDBConfig.getWidth() > 0);
		// The isLoveOrder preference starts false in a fresh process.
		assertFalse(SharedPreferencesManager.getInstance().getBoolean("isLoveOrder"));
		assertTrue(ImageLoader.getInstance().isInited());

		// the registered receiver answers a lost connection with the app's own broadcast
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network is how the shadow reports that there is no connection.
		shadowOf(cm).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(NoNetworkView.isHasNetwork());
		List<Intent> sent = shadowOf((android.app.Application) app).getBroadcastIntents();
		// The receiver's own broadcast is sent after the connectivity broadcast it answers, so it
		// is the last one recorded.
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.xiazdong", last.getAction());
		assertEquals("noNetWork", last.getStringExtra("net"));
	}

	/**
	 * A negative type means no network; any other value is a ConnectivityManager type, reported as
	 * connected.
	 */
	private static void network(Context app, int type) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				type, 0, true, NetworkInfo.State.CONNECTED));
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	@Test
	public void aDropKeepsTheLoginButALaterLogoutStays() {
		Context app = RuntimeEnvironment.getApplication();
		SharedPreferencesManager prefs = SharedPreferencesManager.getInstance();
		prefs.setBoolean("loginState", true);
		network(app, -1);
		// A drop clears loginState.
		assertFalse(prefs.getBoolean("loginState", true));
		network(app, ConnectivityManager.TYPE_WIFI);
		// The network's return restores loginState, so the state from before the drop must be kept
		// somewhere other than loginState itself.
		assertTrue(prefs.getBoolean("loginState", false));

		// what the settings' logout writes
		prefs.setBoolean("loginState", false);
		// A logout written while online is not undone by a later network change, here to mobile.
		network(app, ConnectivityManager.TYPE_MOBILE);
		assertFalse(prefs.getBoolean("loginState", true));
	}
}
