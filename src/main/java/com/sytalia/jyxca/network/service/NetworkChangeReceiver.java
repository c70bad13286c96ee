/*
 * Reacts to connectivity broadcasts. It records whether any network is available, re-sends the
 * received intent with a "net" extra, and dispatches a NetWorkChangeMessage when the connection
 * type changes. NETWORK_STATUS keeps the last type seen by this receiver instance. While offline
 * it also clears the stored login flag and puts it back when the network returns.
 */
package com.sytalia.jyxca.network.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.mds.MessageManager;
import com.sytalia.jyxca.core.view.NoNetworkView;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

public class NetworkChangeReceiver extends BroadcastReceiver {
	public int NETWORK_STATUS = NOTSET;
	public final static int NOTSET  = -1;
	public final static int WIFI = 1;
	public final static int MOBILE = 2;
	public final static int UNAVAIL = 0;
	private boolean mLoginState;
	private boolean mLoginStateBeforeOffline;//断网前的登录状态，恢复网络时还原
	public final static String WIFI_STRING = "WIFI";

	@Override
	public void onReceive(Context context, Intent intent) {
		try{
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo activeNetworkInfo = connectivityManager
					.getActiveNetworkInfo();
			boolean isHasNetwork = activeNetworkInfo != null && activeNetworkInfo.isAvailable();
			mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);
			NoNetworkView.setIsHasNetwork(isHasNetwork);//标示是否有网络，界面显示网络的信息
			intent.setAction("com.xiazdong");
			intent.putExtra("net", "netWork");
			if (isHasNetwork) {
				intent.putExtra("net", "netWork");
				// Sent on every broadcast that finds a network, even when the type is unchanged;
				// the no-network broadcast goes out only when the state changes.
				context.sendBroadcast(intent);
				// loginState is restored to true if it was true when the network dropped, once:
				// a logout after that stays.
				if (mLoginStateBeforeOffline) {
					SharedPreferencesManager.getInstance().setBoolean("loginState", true);
					mLoginStateBeforeOffline = false;
				}
				if (activeNetworkInfo.getTypeName().equalsIgnoreCase(
						WIFI_STRING)) {
					// The first type seen after creation only sets the status and dispatches
					// nothing: NOTSET to WIFI is silent, then WIFI to MOBILE dispatches MOBILE.
					if (NETWORK_STATUS != WIFI) {
						if (NETWORK_STATUS != NOTSET) {
							Log.e("juyou","WIFI");
							NetWorkChangeMessage msg = new NetWorkChangeMessage(WIFI);
							MessageManager.getInstance().dispatchResponsedMessage(msg);
							
						}
						NETWORK_STATUS = WIFI;
					}
				} else {
					if (NETWORK_STATUS != MOBILE) {
						Log.e("juyou","网络切换到MOBILE");
						if (NETWORK_STATUS != NOTSET) {
							NetWorkChangeMessage msg = new NetWorkChangeMessage(MOBILE);
							MessageManager.getInstance().dispatchResponsedMessage(msg);
						}
						NETWORK_STATUS = MOBILE;
					}
				}
			} else {
				// Losing the network dispatches UNAVAIL even from NOTSET; repeated broadcasts
				// while offline do nothing more.
				if (NETWORK_STATUS != UNAVAIL) {
					intent.putExtra("net", "noNetWork");
					context.sendBroadcast(intent);
					mLoginStateBeforeOffline = mLoginState;
					if (mLoginStateBeforeOffline) {
						SharedPreferencesManager.getInstance().setBoolean("loginState", false);
					}
					NETWORK_STATUS = UNAVAIL;
					NetWorkChangeMessage msg = new NetWorkChangeMessage(UNAVAIL);
					MessageManager.getInstance().dispatchResponsedMessage(msg);
				}
			}
		}catch(Throwable ex){
			// Any Throwable raised above is logged here, so a failure never escapes onReceive.
			JDBLog.e(ex.getMessage());
		}
	}

}
