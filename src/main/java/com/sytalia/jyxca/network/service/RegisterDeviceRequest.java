/*
 * JDBRequest whose only added behavior is parsing the response text into a RegisterDeviceResult
 * with JDBUtil.GsonResolve; the constructor passes the method, URL and listeners to the base
 * class.
 */
package com.sytalia.jyxca.network.service;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.android.volley.Response;

public class RegisterDeviceRequest extends JDBRequest {

	public RegisterDeviceRequest(int method, String url,
			Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected JDBBaseResult parse(String res) {
		return JDBUtil.GsonResolve(res, RegisterDeviceResult.class);
	}

}
