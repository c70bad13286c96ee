/*
 * Wraps dialog and popup calls so window errors are logged rather than crashing: showing is
 * skipped for a missing or finishing activity, and dismissing happens only while the dialog or
 * popup is showing.
 */
package com.sytalia.jyxca.common.lib.safe;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.PopupWindow;

import com.sytalia.jyxca.common.lib.util.JDBLog;

/**
 * 安全地显示和关闭对话框、弹窗：页面已关闭时不显示
 */
public class ShowUtil {

	public static boolean showDialog(Dialog dialog, Activity activity) {
		if (dialog == null || activity == null || activity.isFinishing()) {
			return false;
		}
		try {
			dialog.show();
			// true means show() returned without throwing, so callers can rely on the dialog
			// having been shown.
			return true;
		} catch (Exception e) {
			JDBLog.detailException(e);
			return false;
		}
	}

	/**
	 * 页面正在关闭时也要关闭，窗口还在
	 */
	public static void dismissDialog(Dialog dialog, Activity activity) {
		if (dialog == null || !dialog.isShowing()) {
			return;
		}
		try {
			// Only IllegalArgumentException is caught, the error thrown when the window is no
			// longer attached; the activity argument is not consulted.
			dialog.dismiss();
		} catch (IllegalArgumentException e) {
			JDBLog.detailException(e);
		}
	}

	public static void dismissPopupWindow(PopupWindow popupWindow) {
		if (popupWindow == null || !popupWindow.isShowing()) {
			return;
		}
		try {
			popupWindow.dismiss();
		} catch (IllegalArgumentException e) {
			JDBLog.detailException(e);
		}
	}

	public static void showPopupWindowAtLocation(PopupWindow popupWindow, View parent, int gravity, int x, int y) {
		try {
			// There is no null check here, so a null popupWindow ends in the catch and is only
			// logged.
			popupWindow.showAtLocation(parent, gravity, x, y);
		} catch (Exception e) {
			JDBLog.detailException(e);
		}
	}
}
