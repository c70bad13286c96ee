/*
 * Shows short toasts with the given text; each resource-id overload resolves the string through
 * the context and delegates to its string twin, and showOnTitle moves the toast to the top of the
 * screen.
 */
package com.sytalia.jyxca.uicontrol;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 提示；type 0 为成功提示，1 为警告提示
 */
public class JDBToast {

	public static void show(Context context, int type, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void show(Context context, int type, int resId) {
		show(context, type, context.getString(resId));
	}

	/**
	 * 在标题栏下方显示
	 */
	public static void showOnTitle(Activity activity, int type, String text) {
		Toast toast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
		// Offsets of 0 place it against the top edge, centred horizontally.
		toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 0);
		toast.show();
	}

	public static void showOnTitle(Activity activity, int type, int resId) {
		showOnTitle(activity, type, activity.getString(resId));
	}
}
