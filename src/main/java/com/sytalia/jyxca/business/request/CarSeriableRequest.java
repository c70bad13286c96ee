/*
 * Turns a reply into a BrandCarSeriableResult: parse calls JDBUtil.GsonResolve with the body and
 * that class and declares throws Exception, so nothing is caught here. The constructor only
 * forwards its four arguments to JDBRequest.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.BrandCarSeriableResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 车型系列
 * 
 */
public class CarSeriableRequest extends JDBRequest {

    public CarSeriableRequest(int method, String url,
	    Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
	super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) throws Exception {
	return JDBUtil.GsonResolve(res,
		BrandCarSeriableResult.class);
    }

}
