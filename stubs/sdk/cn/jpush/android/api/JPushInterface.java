// Stand-in for the JPush SDK's JPushInterface: no service, no network; every call is a no-op.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
	public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";

	public static void setDebugMode(boolean debug) {}
	/**
	 * Starts nothing; the real JPush init starts the push service.
	 */
	public static void init(Context context) {}
	public static void onResume(Context context) {}
	public static void onPause(Context context) {}
}
