/*
 * Reads network and SIM state through the application context, catching any failure and returning
 * a neutral value: false for the Wi-Fi check, 0 for the operator code.
 */
package com.sytalia.jyxca.common.lib.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sytalia.jyxca.JDBApplication;

/**
 * 当前网络类型，使用 Application 的 Context
 */
public class NetTypeUtil {

	public static boolean isWifiNet() {
		try {
			ConnectivityManager cm = (ConnectivityManager) JDBApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// No active network counts as not Wi-Fi.
			return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * 运营商代码（MCC+MNC），取不到时为 0
	 */
	public static int curOperatorType() {
		try {
			TelephonyManager tm = (TelephonyManager) JDBApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
			// getSimOperator gives the MCC+MNC digits as text, so "12345" becomes 12345; an empty
			// string, as with no SIM, fails to parse and yields 0.
			return Integer.parseInt(tm.getSimOperator());
		} catch (Exception e) {
			return 0;
		}
	}
}
