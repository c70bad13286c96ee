/*
 * Thin wrappers over framework calls: a Holo-light dialog builder, display size, SharedPreferences
 * apply, Uri-to-path lookup in the media store, and multi-touch helpers. Some are static, others
 * are instance methods on the getInstance singleton.
 */
package com.sytalia.jyxca.common.lib.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Point;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.sytalia.jyxca.common.lib.safe.CloseUtil;

/**
 * 各系统版本的兼容处理
 */
public class CompatibleUtils {
	private static final CompatibleUtils INSTANCE = new CompatibleUtils();

	public static CompatibleUtils getInstance() {
		return INSTANCE;
	}

	/**
	 * Holo 浅色主题的对话框
	 */
	public AlertDialog.Builder buildHoloThemeDialog(Context context) {
		return new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
	}

	public static Point getSizePoint(WindowManager wm) {
		Point point = new Point();
		// getSize fills the point with the display width and height in pixels.
		wm.getDefaultDisplay().getSize(point);
		return point;
	}

	public static void commitSharedPreferences(SharedPreferences.Editor editor) {
		editor.apply();
	}

	/**
	 * 从媒体库查询 Uri 对应的文件路径，file:// 直接取路径
	 */
	public static String uri2filePath(Uri uri, Context context) {
		// file Uris already carry the path; any other scheme is looked up through the DATA column,
		// and null is returned when no row matches.
		if ("file".equals(uri.getScheme())) {
			return uri.getPath();
		}
		Cursor cursor = null;
		try {
			// Only the first row is read; finally closes the cursor even when the return happens
			// inside try.
			cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
			if (cursor != null && cursor.moveToFirst()) {
				return cursor.getString(0);
			}
		} finally {
			CloseUtil.close(cursor);
		}
		return null;
	}

	public static int getActionMask() {
		// ACTION_MASK strips the pointer index bits from getAction(), so masked values can be
		// compared with ACTION_POINTER_DOWN and ACTION_POINTER_UP.
		return MotionEvent.ACTION_MASK;
	}

	public int getActionPointerUp() {
		return MotionEvent.ACTION_POINTER_UP;
	}

	public int getActionPointerDown() {
		return MotionEvent.ACTION_POINTER_DOWN;
	}

	/**
	 * 两个触点之间的距离
	 */
	public float getSpacing(MotionEvent event) {
		// Needs at least two pointers, since indices 0 and 1 are read. Example: touches at (0,0)
		// and (3,4) give a spacing of 5.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}
}
