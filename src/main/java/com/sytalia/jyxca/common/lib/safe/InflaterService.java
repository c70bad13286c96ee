/*
 * Singleton wrapper around LayoutInflater that logs any inflation exception and returns null
 * instead of crashing.
 */
package com.sytalia.jyxca.common.lib.safe;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sytalia.jyxca.common.lib.util.JDBLog;

/**
 * 加载布局，失败时返回 null
 */
public class InflaterService {
	private static final InflaterService INSTANCE = new InflaterService();

	public static InflaterService getInstance() {
		return INSTANCE;
	}

	public View inflate(Context context, int layoutRes, ViewGroup root) {
		try {
			// The two-argument inflate attaches the result to root when root is non-null, and then
			// returns root, not the inflated view.
			return LayoutInflater.from(context).inflate(layoutRes, root);
		} catch (Exception e) {
			JDBLog.detailException(e);
			return null;
		}
	}
}
