/*
 * Wraps a private SharedPreferences file of the given name and stores every value in its
 * String.valueOf form; get casts the stored string back to T, so T is effectively String.
 */
package com.sytalia.jyxca.common.lib.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 持久的键值缓存，没有过期；写入在后台完成
 */
public class KVCache<T> {
	private final SharedPreferences mPreferences;

	public KVCache(Context context, String name) {
		mPreferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * 没有这个键时返回 null
	 */
	@SuppressWarnings("unchecked")
	public T get(String key) {
		return (T) mPreferences.getString(key, null);
	}

	public void asyncSetForever(String key, T value) {
		// apply() writes to disk in the background, and a null value is stored as the text "null".
		mPreferences.edit().putString(key, String.valueOf(value)).apply();
	}
}
