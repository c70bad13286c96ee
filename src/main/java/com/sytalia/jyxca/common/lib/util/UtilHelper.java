/*
 * Screen-metric and soft-keyboard helpers: dp-to-pixel conversion, screen width and height read
 * from the application context's display metrics, and showing or hiding the input method for a
 * view.
 */
package com.sytalia.jyxca.common.lib.util;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sytalia.jyxca.JDBApplication;

public class UtilHelper {

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before truncation rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
		// 4.5 + 0.5 = 5.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	/**
	 * 屏幕宽度（像素）
	 */
	public static int getEquipmentWidth() {
		DisplayMetrics dm = JDBApplication.getContext().getResources().getDisplayMetrics();
		return dm.widthPixels;
	}

	/**
	 * 屏幕高度（像素）
	 */
	public static int getEquipmentHeight() {
		DisplayMetrics dm = JDBApplication.getContext().getResources().getDisplayMetrics();
		return dm.heightPixels;
	}

	public static void hideSoftKeyPad(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Uses the view's window token, so the view must be attached to a window.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	/**
	 * 稍后让输入框获得焦点并弹出键盘，等页面布局完成
	 */
	public static void showSoftKeyPadDelayed(final Activity activity, final View view) {
		// The 300 ms delay lets layout finish; the finishing check skips the work if the page
		// closed in the meantime.
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				view.requestFocus();
				InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
			}
		}, 300);
	}
}
