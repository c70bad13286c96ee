/*
 * Two string checks: isTextEmpty treats "  " as non-empty, and isDigit needs at least one
 * character, all of them ASCII 0-9.
 */
package com.sytalia.jyxca.util;

public class Util4Common {

	public static boolean isTextEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/**
	 * 是否全是数字
	 */
	public static boolean isDigit(String s) {
		return s != null && s.matches("\\d+");
	}
}
