/*
 * Same null-or-zero-length test as StringHelper.isEmpty; a string of spaces is not null.
 */
package com.sytalia.jyxca.common.lib.util;

public class StringUtils {

	public static boolean isNull(String s) {
		return s == null || s.length() == 0;
	}
}
