/*
 * Static helpers that share no state: rounding a numeric string, removing spaces, counting whole
 * days between today and a yyyyMMdd date in either direction, and looking up a resource id by
 * name.
 */
package com.sytalia.jyxca.util;

import android.content.Context;
import android.content.res.Resources;

import com.sytalia.jyxca.common.lib.util.JDBLog;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.GregorianCalendar;

public class other {

	public static final String TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
	
	/**
	 * 按指定小数位数四舍五入后转为字符串
	 * 
	 */
	public static String getDecimal(String str, int digit) {
		// Rounds half away from zero at the given scale, so "2.345" with 2 gives "2.35" and "1"
		// with 2 gives "1.00"; a non-numeric string throws NumberFormatException.
		return (new BigDecimal(str))
				.setScale(digit, BigDecimal.ROUND_HALF_UP).toString();
		
	}
	

	
	public static String splitSpace(String str) {
		if ("".equals(str) || str == null) {
			return "";
		}
		// Splitting on single spaces and joining the pieces drops every space, runs included: "a
		// b c" gives "abc".
		String[] strings = str.split(" ");
		StringBuilder sBuffer = new StringBuilder();
		for (int i = 0; i < strings.length; i++) {
			sBuffer.append(strings[i]);
		}
		return sBuffer.toString();
	}
	
	

	/**
	 * 获取接待日期距离天数(服务器日期减去今天)
	 * 
	 * @param accessTime
	 *            服务器数据
	 */
	public static int getAccessTime(String accessTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		// Formatting today and parsing it back yields local midnight, so both dates are compared
		// at midnight and the time of day does not count.
		String str = formatter.format(curDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date d1 = null, d2 = null;
		try {
			d1 = sdf.parse(str);
		} catch (Exception e) {
			JDBLog.detailException(e);
		}
		try {
			d2 = sdf.parse(accessTime);
		} catch (Exception e) {
			JDBLog.detailException(e);
		}
		// Stays 0 when either date fails to parse, the same result as a date equal to today.
		int days = 0;
		if (d1 != null && d2 != null) {
			GregorianCalendar cal1 = new GregorianCalendar();
			GregorianCalendar cal2 = new GregorianCalendar();
			cal1.setTime(d1);
			cal2.setTime(d2);
			final long COUNT = 1000 * 60 * 60 * 24;
			// Positive when accessTime is after today; milliseconds divided by 86,400,000 and
			// truncated.
			long d = (cal2.getTimeInMillis() - cal1.getTimeInMillis())
					/ COUNT;
			days = (int) d;

		}
		return days;

	}

	/**
	 * 获取接待日期距离天数(今天减去服务器日期)
	 * 
	 * @param accessTime
	 *            服务器数据
	 */
	public static int getAccessTime2(String accessTime) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String str = formatter.format(curDate);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		Date d1 = null, d2 = null;
		try {
			d1 = sdf.parse(str);
		} catch (Exception e) {
			JDBLog.detailException(e);
		}
		try {
			d2 = sdf.parse(accessTime);
		} catch (Exception e) {
			JDBLog.detailException(e);
		}
		int days = 0;
		if (d1 != null && d2 != null) {
			GregorianCalendar cal1 = new GregorianCalendar();
			GregorianCalendar cal2 = new GregorianCalendar();
			cal1.setTime(d1);
			cal2.setTime(d2);
			final long COUNT = 1000 * 60 * 60 * 24;
			// Operands swapped from getAccessTime, so a date one day before today gives 1.
			long d = (cal1.getTimeInMillis() - cal2.getTimeInMillis())
					/ COUNT;
			days = (int) d;
		}
		return days;

	}
	
	
	public static int getResId(Context c, String variableName, String resourceType) {
		Resources res = c.getResources();
		// Returns 0 when no resource of that name and type exists in the app's package.
		return res.getIdentifier(variableName, resourceType, c.getPackageName());
	}
	
	

}
