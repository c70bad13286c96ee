/*
 * Converts the server's response text into an AllOrderResult through JDBUtil.GsonResolve, and
 * passes method, URL and the success and error listeners unchanged to JDBRequest, whose success
 * listener receives a JDBResponse.
 */
package com.sytalia.jyxca.pager;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.AllOrderResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.android.volley.Response;

public class AllOrderRequest extends JDBRequest {
	public AllOrderRequest(int method, String url,
			Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected JDBBaseResult parse(String res) throws Exception {
		return JDBUtil.GsonResolve(res,AllOrderResult.class);
	}

}
