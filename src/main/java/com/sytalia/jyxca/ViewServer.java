/*
 * Keeps a process-wide list of activities and the one marked as focused; get lazily creates one
 * synchronized shared instance and does not use its context.
 */
package com.sytalia.jyxca;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Context;

/**
 * 调试版的窗口登记，供 SDK 的层级查看工具使用。该工具不在本项目中，这里只维护窗口列表，不开端口。
 */
public class ViewServer {
	private static ViewServer sServer;
	private final List<Activity> mWindows = new ArrayList<Activity>();
	private Activity mFocusedWindow;

	public static synchronized ViewServer get(Context context) {
		if (sServer == null) {
			sServer = new ViewServer();
		}
		return sServer;
	}

	public void addWindow(Activity activity) {
		mWindows.add(activity);
	}

	public void removeWindow(Activity activity) {
		mWindows.remove(activity);
		// Removing the focused activity also clears the focus, so a removed activity is never
		// still marked as focused.
		if (mFocusedWindow == activity) {
			mFocusedWindow = null;
		}
	}

	public void setFocusedWindow(Activity activity) {
		mFocusedWindow = activity;
	}
}
