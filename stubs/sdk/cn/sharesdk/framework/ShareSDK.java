// Stand-in for ShareSDK's ShareSDK: initSDK is a no-op.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {
	/**
	 * Sets nothing up, unlike ShareSDK's own initSDK.
	 */
	public static void initSDK(Context context) {}
}
