/*
 * Adds nothing to JDBRequest except its parse step, which feeds the response body to
 * JDBUtil.GsonResolve and returns the resulting BrandCarInitResult. The method, URL and listeners
 * pass through the constructor unchanged.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 获取车品牌
 * 
 */
public class BrandCarInitRequest extends JDBRequest {

    public BrandCarInitRequest(int method, String url,
	    Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
	super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) {
	return JDBUtil.GsonResolve(res,
		BrandCarInitResult.class);
    }

}
