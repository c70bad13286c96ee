/*
 * Application base that publishes itself through the static getInst once onCreate runs, and
 * forwards system low-memory callbacks to an overridable onAppMemoryLow hook.
 */
package com.sytalia.jyxca.common.base;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * Application 基类
 */
public class RRHBaseApplication extends Application {
	private static RRHBaseApplication sInst;

	public static RRHBaseApplication getInst() {
		return sInst;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// getInst returns null until this assignment has run.
		sInst = this;
	}

	/**
	 * 只有可调试的包才是调试模式
	 */
	public boolean isDebugMode() {
		// FLAG_DEBUGGABLE reflects the manifest's debuggable setting, not a runtime switch.
		return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		onAppMemoryLow();
	}

	/**
	 * 内存不足时调用，子类在这里释放缓存
	 */
	public void onAppMemoryLow() {
	}
}
