/*
 * Blank check: null, empty and whitespace-only strings such as "  " all count as empty.
 */
package com.sytalia.jyxca.view.time;

public class StringUtil {

	public static boolean isEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}
}
