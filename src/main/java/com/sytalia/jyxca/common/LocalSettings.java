/*
 * Lazily created singleton holding one persistent KVCache named read_status; banner read flags are
 * stored under keys built by getCacheKeyForBanner, such as banner_ followed by the link URL.
 */
package com.sytalia.jyxca.common;

import com.sytalia.jyxca.JDBApplication;
import com.sytalia.jyxca.common.lib.cache.KVCache;

/**
 * 本地设置：消息和广告的已读状态
 */
public class LocalSettings {
	private static LocalSettings sInstance;
	/**
	 * Built during the first sharedInstance call, so JDBApplication.getContext() must already
	 * return a context by then.
	 */
	private final KVCache<String> mReadStatusCache = new KVCache<String>(JDBApplication.getContext(), "read_status");

	public static synchronized LocalSettings sharedInstance() {
		if (sInstance == null) {
			sInstance = new LocalSettings();
		}
		return sInstance;
	}

	public KVCache<String> getReadStatusCache() {
		return mReadStatusCache;
	}

	public String getCacheKeyForBanner(String picLinkUrl) {
		return "banner_" + picLinkUrl;
	}
}
