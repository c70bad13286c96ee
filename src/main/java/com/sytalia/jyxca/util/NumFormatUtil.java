/*
 * Inserts spaces into number strings through one shared routine: a first group of set length, then
 * fixed-size groups.
 */
package com.sytalia.jyxca.util;

public class NumFormatUtil {

	/**
	 * 手机号按 3-4-4 分组，以空格分隔
	 */
	public static String formatPhoneNumber(String number) {
		return group(number, 3, 4);
	}

	/**
	 * 银行卡号每 4 位一组，以空格分隔
	 */
	public static String formatBankCard(String number) {
		return group(number, 4, 4);
	}

	private static String group(String number, int first, int size) {
		// Existing spaces are stripped first, so formatting an already formatted number gives the
		// same result; null becomes "".
		String digits = number == null ? "" : number.replace(" ", "");
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < digits.length(); i++) {
			// Adds a space before index first and every size characters after it: phone
			// "13812345678" gets spaces before 3 and 7, giving "138 1234 5678".
			if (i == first || (i > first && (i - first) % size == 0)) {
				out.append(' ');
			}
			out.append(digits.charAt(i));
		}
		return out.toString();
	}
}
