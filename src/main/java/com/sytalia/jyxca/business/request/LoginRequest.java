/*
 * Login request that resolves the reply into LoginRequestInfo; it counts as a write request, so
 * JDBRequest gives it a 60 second timeout whether or not Wi-Fi is active.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.LoginRequestInfo;
import com.android.volley.Response;

/**
 * 登录 请求
 */
public class LoginRequest extends JDBRequest {

    public LoginRequest(int method, String url, Response.Listener<JDBResponse> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String response) {
        return JDBUtil.GsonResolve(response, LoginRequestInfo.class);
    }

    /**
     * Returns a constant because the base constructor calls it.
     */
    @Override
    protected boolean isWriteRequest(){
        return true;
    }
}
