/*
 * Holds one image's local path and, once uploaded, its server URL; a non-empty serverUrl marks it
 * as uploaded.
 */
package com.sytalia.jyxca.network.imageuploader;

import com.sytalia.jyxca.common.lib.util.StringHelper;

public class ImageFileInfo {
	
	public boolean isTempFile;
	
	/**
	 * 图片全部路径
	 */
	public String filePath;
	
	public String serverUrl;
	
	/**
	 * 是否已经上传到服务器了
	 */
	public boolean isAlreadyUploadedToServer() {
		return StringHelper.notEmpty(serverUrl);
	}
}
