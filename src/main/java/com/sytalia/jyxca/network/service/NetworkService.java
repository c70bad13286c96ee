/*
 * Bound service whose onBind returns one method-less stub binder, created with the service, to
 * every client.
 */
package com.sytalia.jyxca.network.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * 由 NetworkManager 绑定的网络服务
 */
public class NetworkService extends Service {
	private final INetworkService.Stub mBinder = new INetworkService.Stub() {
	};

	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}
}
