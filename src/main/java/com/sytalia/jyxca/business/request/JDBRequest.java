/*
 * Base for the request classes here: the constructor seeds the parameter map via NetworkConfig and
 * sets a zero-retry policy with a timeout. Subclasses add parameters with addParam and implement
 * parse. parseNetworkResponse decodes the body, swaps in a fixed error JSON for unacceptable
 * replies, and wraps the text and the result in a JDBResponse for the listener.
 */
package com.sytalia.jyxca.business.request;

import android.util.Log;

import com.sytalia.jyxca.DevConfig;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.util.NetTypeUtil;
import com.android.volley.AuthFailureError;
import com.sytalia.jyxca.common.lib.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.sytalia.jyxca.network.config.NetworkConfig;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public abstract class JDBRequest extends Request<JDBResponse> {

	private Response.Listener<JDBResponse> mListener;
	/**
	 * Seeded by addJDBRequestHead; addParam with an existing key replaces its value, and getParams
	 * returns this map itself.
	 */
	private HashMap<String, String> mParams = new HashMap<String, String>();

	/**
	 * Called from the constructor, so an override runs before subclass fields are set and should
	 * return a constant.
	 */
	protected boolean isWriteRequest(){
		return false;
	}

	public JDBRequest(int method, String url, Response.Listener<JDBResponse> listener,
			Response.ErrorListener errorListener) {
		super(method, url, errorListener);
		mListener = listener;

		NetworkConfig.addJDBRequestHead(mParams);

		// Example: a LoginRequest on Wi-Fi is a write, so it still gets 60000 ms, while a
		// LogoutRequest on Wi-Fi gets 30000 ms.
		DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy();
		retryPolicy.setMaxRetriesCount(0);
		//读请求超时时间是30秒（wifi下)或60秒
		//写请求超时时间是1分钟
		if(isWriteRequest()){
			retryPolicy.setTimeoutInMills(60 * 1000);
		}
		else{
			if(NetTypeUtil.isWifiNet()){
				retryPolicy.setTimeoutInMills(30 * 1000);
			}
			else{
				retryPolicy.setTimeoutInMills(60 * 1000);
			}
		}

		setRetryPolicy(retryPolicy);
	}

	public JDBRequest(String url, Response.Listener<JDBResponse> listener,
			Response.ErrorListener errorListener) {

		this(Request.Method.GET, url, listener, errorListener);
	}

	@Override
	protected void onRequestCancelled() {
		// With no listener set, deliverResponse drops any result that arrives after cancellation.
		mListener = null;
	}

	@Override
	protected void deliverResponse(JDBResponse response) {
		if (mListener != null) {
			mListener.onResponse(response);
		}

	}

	@Override
	protected final Response<JDBResponse> parseNetworkResponse(
			NetworkResponse response,boolean isFromCache) {
		JDBResponse jdbres = new JDBResponse();
		jdbres.setFromCache(isFromCache);
		String parsed;
		try {
			parsed = new String(response.data,
					HttpHeaderParser.parseCharset(response.headers));
		} catch (UnsupportedEncodingException e) {
			parsed = new String(response.data);
		}
		String contentType = "";
		if (response.headers != null) {
			contentType = response.headers.get("Content-Type");
		}

		try {
			// Error JSON replaces a reply with no Content-Type, or, when isProductUnderTest is
			// false, a reply whose type lacks lowercase json; a null headers map leaves the type
			// empty, which fails that second check.
			if (contentType == null || (!DevConfig.isProductUnderTest() && !contentType.contains("json"))) {
				jdbres.setResponse("{\"error\":{\"returnCode\":\"1000\",\"returnMessage\":\"操作失败!\",\"returnUserMessage\":\"请检查网络设置!\"},\"data\":{}}");
				jdbres.setResult(parse("{\"error\":{\"returnCode\":\"1000\",\"returnMessage\":\"操作失败!\",\"returnUserMessage\":\"请检查网络设置!\"},\"data\":{}}"));
			} else {
				jdbres.setResponse(parsed);
				jdbres.setResult(parse(parsed));
			}
		} catch (Throwable t) {
			jdbres.setResponse("{\"error\":{\"returnCode\":\"1000\",\"returnMessage\":\"操作失败!\",\"returnUserMessage\":\"请检查网络设置!\"},\"data\":{}}");
			jdbres.setResult(null);
			JDBLog.detailException(t);
		}
		Log.d("JDB_Response", "JDB_Response:" + getUrl() +" "+contentType+ " :" + parsed);
		return Response.success(jdbres,
				HttpHeaderParser.parseCacheHeaders(response));

	}

	public void addParam(String key, String value) {
		mParams.put(key, value);
	}

	public void addParam(String key, int value) {
		mParams.put(key, String.valueOf(value));
	}

	public void addParam(HashMap<String, String> map) {
		mParams.putAll(map);
	}

	@Override
	protected Map<String, String> getParams() throws AuthFailureError {
		return mParams;
	}

	@Override
	public String getCacheKey() {

		// Keyed on the URL only, so requests to one URL with different parameters map to a single
		// cache entry.
		return getUrl();
	}
	protected abstract JDBBaseResult parse(String res) throws Exception;
}
