/*
 * Binds contexts to NetworkService and keeps the connected interface in the static Service field.
 * Each context maps to its own ServiceBinder wrapper, which forwards connection events to the
 * caller's callback. The service is stopped and Service cleared once the last context unbinds.
 * isBinding stops startServer from starting a second bind while one is pending.
 */
package com.sytalia.jyxca.network.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import java.util.HashMap;

public class NetworkManager {

	private NetworkManager() {
	}
	public static INetworkService Service = null;

	private static HashMap<Context, ServiceBinder> sConnectionMap = new HashMap<Context, ServiceBinder>();

	/**
	 * 服务是否正在绑定
	 */
	private static boolean isBinding = false;

	public static void startServer(Context ctx,ServiceConnection serviceConnection) {
		if (!isBinding) {
			// The result of bindService is stored, so a bind that fails leaves isBinding false and
			// the next call tries again.
			isBinding = bindToService(ctx, serviceConnection);
		}
	}


	private static boolean bindToService(Context context, ServiceConnection callback) {
		ServiceBinder sb = new ServiceBinder(callback);
		sConnectionMap.put(context, sb);
		return context.bindService(new Intent().setClass(context,NetworkService.class), sb, Context.BIND_AUTO_CREATE);
	}

	public static void unbindFromService(Context ctx) {
		try {
			ServiceBinder sb = sConnectionMap.remove(ctx);
			if (sb != null) {
				// An unbind also ends a bind still pending, so a later startServer binds again.
				isBinding = false;
				ctx.unbindService(sb);
				if (sConnectionMap.isEmpty()) {
					ctx.stopService(new Intent().setClass(ctx,NetworkService.class));
					Service = null;
				}
			}
		} catch (Exception e) {
			
		}
	}

	private static class ServiceBinder implements ServiceConnection {
		ServiceConnection mCallback;

		ServiceBinder(ServiceConnection callback) {
			mCallback = callback;
		}

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// Service is set before the caller's callback runs, so that callback can already use
			// it.
			Service = INetworkService.Stub.asInterface(service);
			if (mCallback != null) {
				mCallback.onServiceConnected(className, service);
			}
			// isBinding is cleared here after a connection, or by a failed bind or an unbind.
			isBinding = false;
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			if (mCallback != null) {
				mCallback.onServiceDisconnected(className);
			}
			// Cleared only after the callback, so the callback still sees the old interface.
			Service = null;
		}
	}

}
