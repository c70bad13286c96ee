/*
 * The constructor forwards the method code, URL, success listener and error listener unchanged to
 * JDBRequest. parse turns the response body into an AgreementResult through JDBUtil.GsonResolve
 * and returns it as the base result type.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.AgreementResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 协议
 * 
 */
public class AgreementRequest extends JDBRequest {

    public AgreementRequest(int method, String url,
	    Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
	super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) {
	return JDBUtil.GsonResolve(res, AgreementResult.class);
    }

}
