/*
 * Null-tolerant close helpers for streams and cursors that swallow any exception from closing, so
 * they can sit in finally blocks without hiding the original error.
 */
package com.sytalia.jyxca.common.lib.safe;

import java.io.Closeable;

import android.database.Cursor;

/**
 * 安全关闭流和游标，忽略 null 和关闭时的异常
 */
public class CloseUtil {

	public static void close(Closeable closeable) {
		try {
			if (closeable != null) {
				closeable.close();
			}
		} catch (Exception e) {
			// 关闭失败无需处理
		}
	}

	public static void close(Cursor cursor) {
		try {
			if (cursor != null) {
				cursor.close();
			}
		} catch (Exception e) {
			// 关闭失败无需处理
		}
	}
}
