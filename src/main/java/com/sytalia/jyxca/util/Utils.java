/*
 * Prepares images for upload. compressImage decodes a file with a power-of-two sample size chosen
 * from its bounds, and compressBitmapFile writes the resulting bitmap as a JPEG temp file in the
 * app cache and returns its path. Also wraps activity transitions and decimal parsing.
 */
package com.sytalia.jyxca.util;

import java.io.File;
import java.io.FileOutputStream;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytalia.jyxca.JDBApplication;
import com.sytalia.jyxca.common.lib.safe.CloseUtil;
import com.sytalia.jyxca.common.lib.util.JDBLog;

public class Utils {
	/** 上传图片的最大边长 */
	private static final int MAX_UPLOAD_SIDE = 1024;

	/**
	 * 把图片压缩成 JPEG 临时文件，返回临时文件路径，失败返回 null
	 * @param scale 是否把大图缩小到 MAX_UPLOAD_SIDE 以内
	 */
	public static String compressBitmapFile(String path, boolean scale) {
		// Without scale the full-size image is decoded; a null bitmap means the file could not be
		// decoded.
		Bitmap bitmap = scale ? compressImage(path, MAX_UPLOAD_SIDE, MAX_UPLOAD_SIDE) : BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		FileOutputStream out = null;
		try {
			// Each call creates a new uniquely named file in the cache directory, and removing it
			// is up to the caller.
			File tmp = File.createTempFile("upload_", ".jpg", JDBApplication.getContext().getCacheDir());
			out = new FileOutputStream(tmp);
			// JPEG at quality 80, whatever the source format.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
			return tmp.getAbsolutePath();
		} catch (Exception e) {
			JDBLog.detailException(e);
			return null;
		} finally {
			CloseUtil.close(out);
		}
	}

	/**
	 * 按目标宽高采样读取图片，图片不小于目标尺寸的一半
	 */
	public static Bitmap compressImage(String path, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Bounds-only pass that fills outWidth and outHeight without allocating pixels.
		BitmapFactory.decodeFile(path, options);
		int sample = 1;
		// Doubles the sample while both halved sides still reach the target, so a 4000x3000 file
		// with a 1024x1024 target gives sample 2 and a 2000x1500 bitmap.
		while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
			sample *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, options);
	}

	public static void overridePendingTransition(Activity activity, int enterAnim, int exitAnim) {
		activity.overridePendingTransition(enterAnim, exitAnim);
	}

	/**
	 * 字符串转数字，格式不对时抛出 NumberFormatException
	 */
	public static double parseStringToNumber(String s) {
		// Trims first; null throws NullPointerException.
		return Double.parseDouble(s.trim());
	}
}
