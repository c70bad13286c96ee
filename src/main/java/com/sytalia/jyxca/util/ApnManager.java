/*
 * Classifies the device's active connection into the TYPE_* codes: no network, Wi-Fi, mobile by
 * generation, or unknown. appStart stores the context that every other method passes on, and each
 * query reads the connection state again rather than caching it. getNetWorkType does the
 * classification and hands mobile connections to getOperatorsNetwork for the radio generation.
 * getProxy delegates to ApnProxyManager, and showErrorToast picks its message from the
 * availability check.
 */
package com.sytalia.jyxca.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.uicontrol.JDBToast;

import java.net.InetSocketAddress;

public class ApnManager {

	/**
	 * TYPE_UNKNOWN is a connected network of another kind (or whose type could not be read), and
	 * TYPE_OPERATORS_UNKNOWN a mobile radio type not listed below, such as 5G.
	 */
	public static final int TYPE_NONE = 1;
	/**
	 * Codes are compared only by identity; TYPE_NONE is 1 and TYPE_UNKNOWN is 0, so the values do
	 * not sort by connectivity.
	 */
	public static final int TYPE_OPERATORS_UNKNOWN = 6;
	public static final int TYPE_OPERATORS_2G = 2;
	public static final int TYPE_OPERATORS_3G = 3;
	public static final int TYPE_OPERATORS_4G = 4;
	public static final int TYPE_WIFI = 5;
	private static final int NETWORK_TYPE_LTE = 13;
	private static final int NETWORK_TYPE_EHRPD = 14;
	private static final int NETWORK_TYPE_HSPAP = 15;
	public static final int TYPE_UNKNOWN = 0;
	/**
	 * appStart must run before any other method. With a null context, getNetWorkType catches the
	 * exception and returns TYPE_NONE, which reads as no network.
	 */
	private static Context mAppContext;
	
	public static void appStart(final Context appContext) {
		mAppContext = appContext;
	}

	public static InetSocketAddress getProxy() {
		return ApnProxyManager.getProxy(mAppContext);
	}

	public static boolean isNetworkAvailable() {
		// Only TYPE_NONE counts as unavailable, so a connected network of unknown kind still
		// reports true.
		return (getNetWorkType(mAppContext) == TYPE_NONE) ? false : true;
	}

	/**
	 * 判断是否WIFI网络
	 */
	public static boolean isWifiNetWork() {
		return getNetWorkType(mAppContext) == TYPE_WIFI;
	}

	/**
	 * 判断是否运营商网络
	 */
	public static boolean isOperatorsNetWork() {
		final int type = getNetWorkType(mAppContext);
		// Any mobile connection counts, including radio types that map to TYPE_OPERATORS_UNKNOWN.
		return type == TYPE_OPERATORS_3G || type == TYPE_OPERATORS_4G || type == TYPE_OPERATORS_2G
				|| type == TYPE_OPERATORS_UNKNOWN;
	}

	/**
	 * 判断是否是2G网络
	 */
	public static boolean is2GNetWork() {
		return getNetWorkType(mAppContext) == TYPE_OPERATORS_2G;
	}

	/**
	 * 判断是否是3G网络
	 */
	public static boolean is3GNetWork() {
		return getNetWorkType(mAppContext) == TYPE_OPERATORS_3G;
	}

	/**
	 * 判断是否是4G网络
	 */
	public static boolean is4GNetWork() {
		return getNetWorkType(mAppContext) == TYPE_OPERATORS_4G;
	}

	public static int getNetWorkTypeForResponse() {
		// Returns the raw TYPE_* code rather than a boolean.
		return getNetWorkType(mAppContext);
	}

	/**
	 * 获取网络状态
	 */
	private static int getNetWorkType(Context context) {
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo info = cm.getActiveNetworkInfo();
			// A missing active network and a disconnected one both read as no network.
			if(info == null)
				return TYPE_NONE;
			if (info.isConnected() == false)
				return TYPE_NONE;
			// The inner catch turns a failure reading the type into TYPE_UNKNOWN rather than
			// TYPE_NONE, so the network still counts as available.
			try {
				final int netType = info.getType();
				if(netType == ConnectivityManager.TYPE_WIFI)
					return TYPE_WIFI;
				if (netType == ConnectivityManager.TYPE_MOBILE) {
					return getOperatorsNetwork(context);
				}
			} catch (Exception e) {

			}
			// Connected through another type, such as ethernet.
			return TYPE_UNKNOWN;
		} catch (Exception e) {
			// Any other failure, such as a null context, is logged and reported as no network.
			JDBLog.detailException(e);
			return TYPE_NONE;
		}
	}

	private static int getOperatorsNetwork(Context context) {
		// Radio types not listed below keep this value.
		int type = TYPE_OPERATORS_UNKNOWN;
		try{
			TelephonyManager telephonyManager = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
			int networkType = telephonyManager.getNetworkType();
			switch (networkType) {
				case TelephonyManager.NETWORK_TYPE_GPRS:
				case TelephonyManager.NETWORK_TYPE_CDMA:
				case TelephonyManager.NETWORK_TYPE_EDGE:
				case TelephonyManager.NETWORK_TYPE_1xRTT:
					type = TYPE_OPERATORS_2G;
					break;
				// EHRPD and HSPA+ are grouped with 3G here; only LTE maps to 4G.
				case TelephonyManager.NETWORK_TYPE_EHRPD:
				case TelephonyManager.NETWORK_TYPE_UMTS:
				case TelephonyManager.NETWORK_TYPE_EVDO_A:
				case TelephonyManager.NETWORK_TYPE_HSPAP:
				case TelephonyManager.NETWORK_TYPE_EVDO_0:
				case TelephonyManager.NETWORK_TYPE_EVDO_B:
				case TelephonyManager.NETWORK_TYPE_HSDPA:
				case TelephonyManager.NETWORK_TYPE_HSPA:
				case TelephonyManager.NETWORK_TYPE_HSUPA:
					type = TYPE_OPERATORS_3G;
					break;
				case TelephonyManager.NETWORK_TYPE_LTE:
					type = TYPE_OPERATORS_4G;
					break;
				default:
					break;
			}
		} catch (Exception e){
		}

		return type;
	}

	public static void showErrorToast() {
		// A failed request is blamed on the server when a network exists, otherwise on the missing
		// network.
		if(isNetworkAvailable())
			JDBToast.show(mAppContext, 1, R.string.request_failure);
		else
			JDBToast.show(mAppContext, 1, R.string.network_not_available);
	}
}
