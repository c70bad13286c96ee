package com.sytalia.jyxca.network.imageuploader;

/**
 * 上传结果监听接口
 */
public interface IUploadTaskInterface {

	/**
	 * 上传成功
	 */
	void onUploadSuccess(UploadTask task);

	/**
	 * 上传出错
	 */
	void onUploadError(UploadTask task);
}
