/*
 * Static logging helpers under one tag; String.valueOf turns a null message into "null", and
 * detailException logs the throwable's stack trace at error level.
 */
package com.sytalia.jyxca.common.lib.util;

import android.util.Log;

/**
 * 日志输出，统一使用 "JDB" 标签
 */
public class JDBLog {
	private static final String TAG = "JDB";

	public static void d(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void w(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void e(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void detailException(Throwable e) {
		detailException(null, e);
	}

	public static void detailException(String msg, Throwable e) {
		Log.e(TAG, String.valueOf(msg), e);
	}
}
