/*
 * Process-wide list of live activities, appended on push and removed on pop, so the last element
 * is the most recently pushed activity still present.
 */
package com.sytalia.jyxca.common.base;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;

/**
 * 打开中的 Activity，栈顶为当前页面
 */
public class RRHActivityStack {
	private static final RRHActivityStack INSTANCE = new RRHActivityStack();
	private final List<Activity> mActivities = new ArrayList<Activity>();

	public static RRHActivityStack getInst() {
		return INSTANCE;
	}

	public void push(Activity activity) {
		mActivities.add(activity);
	}

	public void pop(Activity activity) {
		// remove(Object) drops only the first matching entry, so an activity pushed twice needs
		// two pops.
		mActivities.remove(activity);
	}

	public Activity currentActivity() {
		return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
	}
}
