/*
 * Small helpers: parse a millisecond string into a Date, format a Date as year-month-day, delegate
 * mobile-number checks, and ask the system whether a network is connected.
 */
package com.sytalia.jyxca.util;

import java.text.SimpleDateFormat;
import java.util.Date;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sytalia.jyxca.JDBApplication;
import com.sytalia.jyxca.JDBUtil;

public class StringUtils {

	/**
	 * 根据毫秒数转换成时间
	 */
	public static Date longToTimestamp(String millis) {
		// Surrounding whitespace is trimmed; non-numeric text throws NumberFormatException and
		// null throws NullPointerException.
		return new Date(Long.parseLong(millis.trim()));
	}

	public static String DateToStr(Date date) {
		// A new formatter on each call, using the default locale and time zone.
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	public static boolean isMobileNO(String mobiles) {
		return JDBUtil.isMobileNO(mobiles);
	}

	/**
	 * 是否有可用的网络
	 */
	public static boolean getNetWork() {
		ConnectivityManager cm = (ConnectivityManager) JDBApplication.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network this is null, giving false.
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
