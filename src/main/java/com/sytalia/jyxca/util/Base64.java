/*
 * Thin wrapper that decodes with Android's Base64 using the DEFAULT flags.
 */
package com.sytalia.jyxca.util;

public class Base64 {

	/**
	 * 标准 Base64 解码，格式错误时抛出 IllegalArgumentException
	 */
	public static byte[] decode(String s) {
		return android.util.Base64.decode(s, android.util.Base64.DEFAULT);
	}
}
