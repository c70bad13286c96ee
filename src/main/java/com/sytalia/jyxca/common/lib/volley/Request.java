/*
 * The cache flag comes from marker strings Volley adds as a request passes through its
 * dispatchers; parseNetworkResponse is final so every subclass parser receives that flag. getBody
 * joins parameters as key=value pairs separated by &, URL-encoding both sides in
 * getParamsEncoding.
 */
package com.sytalia.jyxca.common.lib.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Response;

/**
 * Volley 请求的本项目扩展：解析时告知是否来自缓存，取消时回调 onRequestCancelled，值为 null 的参数按空串发送
 */
public abstract class Request<T> extends com.android.volley.Request<T> {

	public interface Method extends com.android.volley.Request.Method {
	}

	private boolean mFromCache = false;

	public Request(int method, String url, Response.ErrorListener listener) {
		super(method, url, listener);
	}

	/**
	 * 缓存命中和网络完成的标记都在解析之前打上
	 */
	@Override
	public void addMarker(String tag) {
		super.addMarker(tag);
		// A cached response that is then refreshed over the network gets the network marker later,
		// so it is parsed again with the flag back to false.
		if ("cache-hit".equals(tag)) {
			mFromCache = true;
		} else if ("network-http-complete".equals(tag)) {
			mFromCache = false;
		}
	}

	@Override
	protected final Response<T> parseNetworkResponse(NetworkResponse response) {
		return parseNetworkResponse(response, mFromCache);
	}

	protected abstract Response<T> parseNetworkResponse(NetworkResponse response, boolean isFromCache);

	@Override
	public void cancel() {
		super.cancel();
		// Runs on the caller's thread right after Volley marks the request cancelled.
		onRequestCancelled();
	}

	protected void onRequestCancelled() {
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		Map<String, String> params = getParams();
		// Returning null sends no body.
		if (params == null || params.isEmpty()) {
			return null;
		}
		String encoding = getParamsEncoding();
		StringBuilder body = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (body.length() > 0) {
					body.append('&');
				}
				// Example: {a=null, b="x y"} in UTF-8 gives a=&b=x+y; pair order follows the map's
				// iteration order.
				String value = entry.getValue() == null ? "" : entry.getValue();
				body.append(URLEncoder.encode(entry.getKey(), encoding)).append('=').append(URLEncoder.encode(value, encoding));
			}
			return body.toString().getBytes(encoding);
		} catch (UnsupportedEncodingException e) {
			// Wrapped as unchecked because getBody may only throw AuthFailureError.
			throw new RuntimeException("Encoding not supported: " + encoding, e);
		}
	}
}
