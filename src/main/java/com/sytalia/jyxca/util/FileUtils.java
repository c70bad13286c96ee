/*
 * Reads a whole asset file into memory and decodes it as UTF-8 text, returning null on any failure
 * and closing the stream in every case.
 */
package com.sytalia.jyxca.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import android.content.Context;

import com.sytalia.jyxca.common.lib.safe.CloseUtil;

public class FileUtils {

	/**
	 * 读取 assets 下的文本文件，文件不存在时返回 null
	 */
	public static String readFileFromAssets(Context context, String name) {
		InputStream in = null;
		try {
			in = context.getAssets().open(name);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			// Decoding once after all bytes are collected keeps multi-byte characters that
			// straddle two 1024-byte reads intact.
			return out.toString("UTF-8");
		} catch (Exception e) {
			return null;
		} finally {
			CloseUtil.close(in);
		}
	}
}
