/*
 * Hashes a string's UTF-8 bytes with MD5 into lowercase hex, giving an empty string for null or
 * empty input and for any failure.
 */
package com.sytalia.jyxca.util;

import java.security.MessageDigest;

public class MD5 {

	/**
	 * UTF-8 字节的 MD5，32 位小写十六进制；空串返回空串
	 */
	public static String toMD5(String s) {
		if (s == null || s.length() == 0) {
			return "";
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff turns a negative byte such as -1 into 255, which prints as
				// "ff".
				hex.append(String.format("%02x", b & 0xff));
			}
			return hex.toString();
		} catch (Exception e) {
			return "";
		}
	}
}
