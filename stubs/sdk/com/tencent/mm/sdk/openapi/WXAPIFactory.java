// Stand-in for the WeChat SDK's WXAPIFactory: an IWXAPI that records the last request sent and pays nothing.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {
	private static volatile BaseReq lastReq;

	public static IWXAPI createWXAPI(Context context, String appId) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String id) {
				return true;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				lastReq = req;
				// Always false, even though the request is recorded; the WeChat SDK returns true
				// once the request reaches WeChat.
				return false;
			}
		};
	}

	public static BaseReq getLastReq() {
		return lastReq;
	}
}
