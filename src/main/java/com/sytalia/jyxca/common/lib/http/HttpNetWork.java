/*
 * Builds a multipart body from added text fields and byte parts, POSTs it with HttpURLConnection
 * on the calling thread, and returns the reply body as a UTF-8 string. Failure gives a null return
 * and sets the error fields: the HTTP status for a non-200 reply, or NET_ERROR with a generic
 * message for any exception. cancelNetConnect may run on another thread; it disconnects the
 * volatile connection, so a blocked write or read can fail into the NET_ERROR path.
 */
package com.sytalia.jyxca.common.lib.http;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;

import com.sytalia.jyxca.common.lib.safe.CloseUtil;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.volley.extend.MultipartRequestParams;

/**
 * 同步的 multipart POST，在调用线程上执行
 */
public class HttpNetWork {
	/** 连接失败或被取消 */
	public static final int NET_ERROR = -1;

	private final String mUrl;
	private final MultipartRequestParams mParams = new MultipartRequestParams();
	private volatile HttpURLConnection mConnection;
	private int mNetErrorCode = 0;
	private String mErrorString = "";

	public HttpNetWork(String url) {
		mUrl = url;
	}

	public void addPostData(String key, String value) {
		mParams.put(key, value);
	}

	public void addPostData(String key, byte[] data) {
		mParams.put(key, new ByteArrayInputStream(data), key, null);
	}

	/**
	 * 返回回应内容；失败时返回 null，原因见 getNetErrorCode 和 getErrorString
	 */
	public String postMultiNetData() {
		InputStream in = null;
		OutputStream out = null;
		try {
			HttpEntity entity = mParams.getEntity();
			mConnection = (HttpURLConnection) new URL(mUrl).openConnection();
			mConnection.setDoOutput(true);
			mConnection.setRequestMethod("POST");
			// The content type is taken from the entity, so it carries the multipart boundary used
			// when the body is written.
			mConnection.setRequestProperty("Content-Type", entity.getContentType().getValue());
			out = mConnection.getOutputStream();
			entity.writeTo(out);
			int status = mConnection.getResponseCode();
			// Any status other than 200 is a failure, including other 2xx codes; for example, 201
			// sets mNetErrorCode to 201.
			if (status != HttpURLConnection.HTTP_OK) {
				mNetErrorCode = status;
				mErrorString = "服务器错误 " + status;
				return null;
			}
			in = mConnection.getInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) > 0) {
				body.write(buf, 0, n);
			}
			// Decoding assumes the server replies in UTF-8.
			return body.toString("UTF-8");
		} catch (Exception e) {
			JDBLog.detailException(e);
			mNetErrorCode = NET_ERROR;
			mErrorString = "网络不给力，请稍后重试";
			return null;
		} finally {
			CloseUtil.close(out);
			CloseUtil.close(in);
			if (mConnection != null) {
				mConnection.disconnect();
			}
		}
	}

	public int getNetErrorCode() {
		return mNetErrorCode;
	}

	public String getErrorString() {
		return mErrorString;
	}

	public void cancelNetConnect() {
		// Copied to a local so a concurrent change to the volatile field cannot slip in between
		// the null check and disconnect.
		HttpURLConnection connection = mConnection;
		if (connection != null) {
			connection.disconnect();
		}
	}
}
