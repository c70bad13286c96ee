/*
 * Works out which HTTP proxy to use on a mobile data connection. getProxy returns null for
 * non-mobile networks and for APNs whose names start with a direct-access prefix. Otherwise it
 * tries the per-context proxy, then the system default, and finally getProxyByApn, which reads the
 * preferred APN row from the telephony provider and fills in a fixed WAP gateway with port 80 when
 * that row lacks a host or port. Addresses are built with createUnresolved, so no DNS lookup
 * happens here.
 */
package com.sytalia.jyxca.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;

import com.sytalia.jyxca.common.lib.safe.CloseUtil;
import com.sytalia.jyxca.common.lib.safe.JavaTypesHelper;
import com.sytalia.jyxca.common.lib.util.JDBLog;

import java.net.InetSocketAddress;

public class ApnProxyManager {
	private static final String APN_TYPE_CMWAP = "cmwap";
	private static final String APN_TYPE_CTWAP = "ctwap";
	private static String APN_TYPE_CMNET_ALIAS = "epc.tmobile.com";
	private static final String APN_TYPE_CMNET = "cmnet";
	private static final String APN_TYPE_CTNET = "ctnet";
	private static final String APN_TYPE_UNIWAP = "uniwap";
	private static final String APN_TYPE_UNINET = "uninet";
	private static final String APN_TYPE_3GWAP = "3gwap";
	private static final String APN_TYPE_3GNET = "3gnet";

	private static final String CTWAP_HOST = "10.0.0.200";
	private static final String CMWAP_HOST = "10.0.0.172";
	private static final String UNWAP_HOST = "10.0.0.172";
	private static final String ThreeG_WAP_HOST = "10.0.0.172";
	private static final int WAP_PORT = 80;


	private static final String PARSE_PROXY_KEY = "proxy";
	private static final String PARSE_APN_KEY = "apn";
	private static final String PARSE_PORT_KEY = "port";

	private static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");


	/**
	 * @param context 上下文
	 * @return 代理地址(host, port)，无代理时为null
	 */
	@SuppressWarnings("deprecation")
	public static InetSocketAddress getProxy(Context context) {

		//system proxy
		String strProxyHost = android.net.Proxy.getDefaultHost();
		// These defaults are what is returned when the context is null or there is no active
		// network.
		int proxyport = android.net.Proxy.getDefaultPort();
		InetSocketAddress pxy = null;

		if( context != null){
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
			if(activeNetworkInfo != null) {
				int type = activeNetworkInfo.getType();
				if (type != ConnectivityManager.TYPE_MOBILE)
					return null;
				if (activeNetworkInfo.getExtraInfo() != null) {
					String apnName = activeNetworkInfo.getExtraInfo().toLowerCase();
					// The name is lowercased first, so matching ignores case; e.g. "CMNET" becomes
					// "cmnet" and returns null for a direct connection.
					if (apnName.startsWith(APN_TYPE_CMNET_ALIAS) || apnName.startsWith(APN_TYPE_CTNET)
							|| apnName.startsWith(APN_TYPE_CMNET) || apnName.startsWith(APN_TYPE_UNINET)
							|| apnName.startsWith(APN_TYPE_3GNET)) {
						return null;
					}
				}

				strProxyHost = Proxy.getHost(context);
				proxyport = Proxy.getPort(context);
				// An empty host or a non-positive port counts as no proxy, so the system default
				// is tried next and the APN table last.
				if (strProxyHost == null || strProxyHost.trim().length() == 0 || proxyport <= 0) {
					strProxyHost = android.net.Proxy.getDefaultHost();
					proxyport = android.net.Proxy.getDefaultPort();
					if (strProxyHost == null || strProxyHost.trim().length() == 0 || proxyport <= 0)
						return getProxyByApn(context);
				}
			}
		}
		// Reached only without a context or active network; a blank host gives null.
		if (strProxyHost != null && strProxyHost.trim().length() > 0) {
			pxy = InetSocketAddress.createUnresolved(strProxyHost, proxyport);
		}
		return pxy;
	}

	private static InetSocketAddress getProxyByApn(Context context) {
		Cursor c = null;
		try{
			c = context.getContentResolver().query(PREFERRED_APN_URI,
					null, null,
					null, null);
			// Only the first row is read; a null cursor or missing column throws, and the catch
			// logs it and returns null.
			if(c.moveToFirst()) {
				String address = c.getString(c.getColumnIndex(PARSE_PROXY_KEY));
				String apn = c.getString(c.getColumnIndex(PARSE_APN_KEY));
				// A missing or non-numeric port becomes 0, which counts as no port for the WAP
				// fallbacks below.
				int port = JavaTypesHelper.toInt(c.getString(c.getColumnIndex(PARSE_PORT_KEY)), 0);
				if(apn == null)
					return null;
				apn = apn.toLowerCase();


				// Example: apn "CMWAP" with an empty proxy column and port "" becomes CMWAP_HOST
				// on port 80; an existing host and port are kept.
				if (apn.startsWith(APN_TYPE_CTWAP)) {
					if (address == null || address.length() == 0 || port <= 0) {
						address = CTWAP_HOST;
						port = WAP_PORT;
					}
				} else if (apn.startsWith(APN_TYPE_CMWAP)) {
					if (address == null || address.length() == 0 || port <= 0) {
						address = CMWAP_HOST;
						port = WAP_PORT;
					}
				} else if (apn.startsWith(APN_TYPE_UNIWAP)) {
					if (address == null || address.length() == 0 || port <= 0) {
						address = UNWAP_HOST;
						port = WAP_PORT;
					}
				} else if (apn.startsWith(APN_TYPE_3GWAP)) {
					if (address == null || address.length() == 0 || port <= 0) {
						address = ThreeG_WAP_HOST;
						port = WAP_PORT;
					}
				}

				// APNs that match no WAP prefix and carry no proxy of their own end here with
				// null.
				if (address != null && address.trim().length() > 0 && port > 0) {
					return InetSocketAddress.createUnresolved(address, port);
				}
			}
		}catch (Exception e){
			JDBLog.detailException(e);
		} finally {
			CloseUtil.close(c);
		}
		return null;
	}
}
