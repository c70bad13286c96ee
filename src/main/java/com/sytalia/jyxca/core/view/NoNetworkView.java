/*
 * Holds one process-wide network flag, true until set otherwise and shared by all instances and
 * static callers; the view adds no drawing of its own.
 */
package com.sytalia.jyxca.core.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 无网络提示，网络状态由 NetworkChangeReceiver 设置
 */
public class NoNetworkView extends View {
	private static boolean sIsHasNetwork = true;

	public NoNetworkView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public static void setIsHasNetwork(boolean isHasNetwork) {
		sIsHasNetwork = isHasNetwork;
	}

	public static boolean isHasNetwork() {
		return sIsHasNetwork;
	}
}
