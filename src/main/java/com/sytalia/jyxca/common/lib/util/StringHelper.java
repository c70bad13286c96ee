/*
 * Null-safe string checks, plus a helper that deletes a clamped range from an Editable.
 */
package com.sytalia.jyxca.common.lib.util;

import android.text.Editable;

/**
 * 字符串工具，所有方法都接受 null
 */
public class StringHelper {

	public static boolean isEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean notEmpty(String s) {
		return !isEmpty(s);
	}

	/**
	 * Text made only of whitespace counts as empty here, unlike isEmpty.
	 */
	public static boolean isEmptyStringAfterTrim(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String charSequence2String(CharSequence cs, String def) {
		return cs == null ? def : cs.toString();
	}

	/**
	 * 删除 [start, end) 之间的字符，越界部分被截掉
	 */
	public static void deleteEditableString(Editable editable, int start, int end) {
		if (editable == null) {
			return;
		}
		// Example: on 5-character text, (-2, 10) is clamped to (0, 5) and deletes everything,
		// while (4, 2) deletes nothing.
		start = Math.max(0, start);
		end = Math.min(editable.length(), end);
		if (start < end) {
			editable.delete(start, end);
		}
	}
}
