/*
 * Request whose reply is read as an AplyParamterResult: parse hands the body to
 * JDBUtil.GsonResolve with that class. Its throws clause lets any exception from the conversion
 * escape to whatever calls parse.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 封装参数
 * 
 */
public class AplyParamterRequest extends JDBRequest {

	public AplyParamterRequest(int method, String url,
			Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected JDBBaseResult parse(String res) throws Exception {
		return JDBUtil.GsonResolve(res,
				AplyParamterResult.class);
	}

}
