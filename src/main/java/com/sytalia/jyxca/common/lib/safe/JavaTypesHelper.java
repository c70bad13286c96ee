/*
 * Lenient number parsing: each method trims its input and falls back to a default (0 for the
 * one-argument forms) on null, blank or malformed text, because both the NullPointerException from
 * trim and the parse exception are caught.
 */
package com.sytalia.jyxca.common.lib.safe;

/**
 * 字符串转数字，解析失败时返回默认值，不抛异常
 */
public class JavaTypesHelper {

	public static int toInt(String s) {
		return toInt(s, 0);
	}

	public static int toInt(String s, int def) {
		try {
			// Example: " 42 " gives 42, while "4.2" or "99999999999" gives def.
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static long toLong(String s) {
		return toLong(s, 0);
	}

	public static long toLong(String s, long def) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static float toFloat(String s) {
		return toFloat(s, 0);
	}

	public static float toFloat(String s, float def) {
		try {
			return Float.parseFloat(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	public static double toDouble(String s, double def) {
		try {
			return Double.parseDouble(s.trim());
		} catch (Exception e) {
			return def;
		}
	}
}
