/*
 * Splits the query part of a URL, between the first ? and an optional #, into a name-to-value map
 * held by HttpRequest.
 */
package com.sytalia.jyxca.common.lib.util;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/**
 * 解析链接的查询参数
 */
public class UrlUtils {

	public static class HttpRequest {
		private final Map<String, String> mParams = new HashMap<String, String>();

		public String getParameter(String name) {
			return mParams.get(name);
		}
	}

	/**
	 * 参数值按 UTF-8 解码；没有查询部分时没有参数
	 */
	public static HttpRequest parseURLWithUTF8Encoding(String url) {
		HttpRequest request = new HttpRequest();
		int start = url.indexOf('?');
		if (start < 0) {
			return request;
		}
		int end = url.indexOf('#', start);
		String query = end < 0 ? url.substring(start + 1) : url.substring(start + 1, end);
		// Pairs with no = or an empty name are skipped, and a repeated name keeps its last value:
		// a?x=1&=2&y&x=3 gives only x=3.
		for (String pair : query.split("&")) {
			int eq = pair.indexOf('=');
			if (eq <= 0) {
				continue;
			}
			try {
				// URLDecoder also turns + into a space; a malformed % escape is logged and only
				// that pair is dropped.
				request.mParams.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (Exception e) {
				JDBLog.detailException(e);
			}
		}
		return request;
	}
}
