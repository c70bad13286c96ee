/*
 * Normalizes phone strings by removing spaces, hyphens and a leading +86, and converts them to
 * numbers, with -1 for anything that cannot be parsed.
 */
package com.sytalia.jyxca.util;

import android.os.Build;

public class Util4Phone {

	/**
	 * 去掉号码中的空格、横线和 +86 前缀
	 */
	public static String getCleanPhoneNumber(String phone) {
		if (phone == null) {
			return null;
		}
		// Separators go before the prefix check, so "+86 138-1234-5678" becomes "13812345678";
		// "0086" or "86" prefixes stay.
		String clean = phone.replace(" ", "").replace("-", "");
		if (clean.startsWith("+86")) {
			clean = clean.substring(3);
		}
		return clean;
	}

	public static String getDeviceType() {
		return Build.MODEL;
	}

	/**
	 * 号码转数字，转不了时为 -1
	 */
	public static long phoneNumToLong(String phone) {
		try {
			// A null phone reaches parseLong as null, which throws and so also yields -1.
			return Long.parseLong(getCleanPhoneNumber(phone));
		} catch (Exception e) {
			return -1;
		}
	}
}
