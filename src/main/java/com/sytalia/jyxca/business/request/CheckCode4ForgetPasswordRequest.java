/*
 * Thin JDBRequest subclass: the constructor forwards the method, URL and listeners. parse converts
 * the server's reply through JDBUtil.GsonResolve into a CheckCode4ForgetPasswordResult and, unlike
 * several sibling requests, declares no checked exception.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.CheckCode4ForgetPasswordResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 验证找回登录密码的短信验证码
 * 
 */
public class CheckCode4ForgetPasswordRequest extends JDBRequest {

    public CheckCode4ForgetPasswordRequest(int method, String url,
	    Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
	super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) {
	return JDBUtil.GsonResolve(res,
		CheckCode4ForgetPasswordResult.class);
    }
}
