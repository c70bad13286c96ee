/*
 * Singleton image helpers: decoding drawable resources into a map cache keyed by resource id,
 * passing sampled file loading to Utils.compressImage, and writing a bitmap as JPEG into the app's
 * internal files directory.
 */
package com.sytalia.jyxca.common.lib.util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sytalia.jyxca.JDBApplication;
import com.sytalia.jyxca.common.lib.safe.CloseUtil;
import com.sytalia.jyxca.util.Utils;

/**
 * 图片的读取、缓存和保存
 */
public class BitmapHelper {
	private static final BitmapHelper INSTANCE = new BitmapHelper();
	private final Map<Integer, Bitmap> mCache = new HashMap<Integer, Bitmap>();

	public static BitmapHelper getInstance() {
		return INSTANCE;
	}

	/**
	 * 读取资源图片，读过的缓存起来
	 */
	public synchronized Bitmap getCashBitmap(int drawableRes) {
		Bitmap bitmap = mCache.get(drawableRes);
		// A recycled bitmap can no longer be drawn, so the resource is decoded again and the map
		// entry overwritten.
		if (bitmap == null || bitmap.isRecycled()) {
			bitmap = BitmapFactory.decodeResource(JDBApplication.getContext().getResources(), drawableRes);
			mCache.put(drawableRes, bitmap);
		}
		return bitmap;
	}

	/**
	 * 按屏幕大小采样读取图片文件
	 */
	public Bitmap loadResizedBitmap(String path, int maxWidth, int maxHeight) {
		return Utils.compressImage(path, maxWidth, maxHeight);
	}

	/**
	 * 以 JPEG 保存到应用目录，返回完整路径，失败返回 null
	 */
	public String saveFile(String fileName, Bitmap bitmap, int quality) {
		FileOutputStream out = null;
		try {
			// An existing file with the same name is overwritten.
			File file = new File(JDBApplication.getContext().getFilesDir(), fileName);
			out = new FileOutputStream(file);
			// quality is the JPEG quality from 0 to 100; compress returns false when encoding
			// fails.
			if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out)) {
				return null;
			}
			return file.getAbsolutePath();
		} catch (Exception e) {
			JDBLog.detailException(e);
			return null;
		} finally {
			CloseUtil.close(out);
		}
	}
}
