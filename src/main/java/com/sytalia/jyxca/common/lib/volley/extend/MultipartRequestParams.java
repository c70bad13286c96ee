/*
 * Collects text fields and stream-backed file fields in insertion order and turns them into a
 * multipart/form-data entity. Text values are sent as UTF-8 plain text, and a null value is stored
 * as an empty string. Each file field is read fully into memory the first time getEntity runs,
 * optionally limited to a byte range, and its stream is closed after that read; later calls reuse
 * the cached bytes. Putting a key again replaces the earlier value of the same kind.
 */
package com.sytalia.jyxca.common.lib.volley.extend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;

import com.sytalia.jyxca.common.lib.safe.CloseUtil;

/**
 * multipart/form-data 请求的参数：文本字段和文件字段
 */
public class MultipartRequestParams {
	private static final ContentType TEXT = ContentType.create("text/plain", Charset.forName("UTF-8"));

	private final Map<String, String> mTextParams = new LinkedHashMap<String, String>();
	private final Map<String, FileWrapper> mFileParams = new LinkedHashMap<String, FileWrapper>();

	public void put(String key, String value) {
		mTextParams.put(key, value == null ? "" : value);
	}

	public void putAll(HashMap<String, String> params) {
		for (Map.Entry<String, String> entry : params.entrySet()) {
			put(entry.getKey(), entry.getValue());
		}
	}

	public void put(String key, InputStream stream, String fileName, String contentType) {
		// Position 0 with length -1 sends the whole stream.
		put(key, stream, fileName, 0, -1, contentType);
	}

	/**
	 * 只发送流中从 position 开始的 length 个字节；length 为负时发送到流尾
	 */
	public void put(String key, InputStream stream, String fileName, long position, long length, String contentType) {
		// A null stream adds no field, so that key is left out of the request.
		if (stream != null) {
			mFileParams.put(key, new FileWrapper(stream, fileName, position, length, contentType));
		}
	}

	public HttpEntity getEntity() throws IOException {
		MultipartEntityBuilder builder = MultipartEntityBuilder.create();
		builder.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
		builder.setCharset(Charset.forName("UTF-8"));
		for (Map.Entry<String, String> entry : mTextParams.entrySet()) {
			builder.addTextBody(entry.getKey(), entry.getValue(), TEXT);
		}
		for (Map.Entry<String, FileWrapper> entry : mFileParams.entrySet()) {
			FileWrapper file = entry.getValue();
			// A null content type falls back to application/octet-stream; otherwise the string is
			// used as the MIME type with no charset.
			ContentType type = file.contentType == null ? ContentType.DEFAULT_BINARY : ContentType.create(file.contentType);
			builder.addBinaryBody(entry.getKey(), file.read(), type, file.fileName);
		}
		return builder.build();
	}

	private static class FileWrapper {
		final InputStream stream;
		final String fileName;
		final long position;
		final long length;
		final String contentType;
		/**
		 * Bytes cached by the first successful read; null until then.
		 */
		byte[] data;

		FileWrapper(InputStream stream, String fileName, long position, long length, String contentType) {
			this.stream = stream;
			this.fileName = fileName;
			this.position = position;
			this.length = length;
			this.contentType = contentType;
		}

		/**
		 * 读出这一段字节，读过一次后关闭流，之后重复使用读到的字节
		 */
		byte[] read() throws IOException {
			if (data != null) {
				return data;
			}
			try {
				long skipped = 0;
				// skip may move fewer bytes than asked, so it loops; a return of 0 or less stops
				// skipping, and reading then starts wherever the stream stands.
				while (skipped < position) {
					long n = stream.skip(position - skipped);
					if (n <= 0) {
						break;
					}
					skipped += n;
				}
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] buf = new byte[8192];
				// Example: a length of 10 asks read for at most 10 bytes into the 8192-byte
				// buffer. A negative length reads until read returns 0 or -1.
				long left = length < 0 ? Long.MAX_VALUE : length;
				int n;
				while (left > 0 && (n = stream.read(buf, 0, (int) Math.min(buf.length, left))) > 0) {
					out.write(buf, 0, n);
					left -= n;
				}
				data = out.toByteArray();
				return data;
			} finally {
				// Runs whether or not reading succeeded, so the stream passed to put is always
				// closed by this object.
				CloseUtil.close(stream);
			}
		}
	}
}
