/*
 * Classifies a path as an image by a case-insensitive suffix check, e.g. "A.JPG" is true while
 * "a.jpg.txt" and null are false.
 */
package com.sytalia.jyxca.util;

public class JDBMediaFile {
	private static final String[] IMAGE_EXTENSIONS = { ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp" };

	/**
	 * 按扩展名判断是否图片文件
	 */
	public static boolean isImageFileType(String path) {
		if (path == null) {
			return false;
		}
		String lower = path.toLowerCase();
		for (String ext : IMAGE_EXTENSIONS) {
			if (lower.endsWith(ext)) {
				return true;
			}
		}
		return false;
	}
}
