/*
 * Declares a Binder interface with no methods. Stub registers itself under DESCRIPTOR when
 * constructed, so asInterface hands back that same object for an in-process binder and returns
 * null for a null or foreign binder, since there is no proxy.
 */
package com.sytalia.jyxca.network.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * 网络服务的接口（AIDL 形式），目前没有方法
 */
public interface INetworkService extends IInterface {

	public static abstract class Stub extends Binder implements INetworkService {
		private static final String DESCRIPTOR = "com.sytalia.jyxca.network.service.INetworkService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static INetworkService asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			return local instanceof INetworkService ? (INetworkService) local : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
