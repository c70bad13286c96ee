/*
 * Logout request; the reply is resolved into LogoutResult, and without an isWriteRequest override
 * it gets a 30 second timeout on Wi-Fi and 60 seconds on other networks.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.LogoutResult;
import com.android.volley.Response;

/**
 * 注销 请求
 */
public class LogoutRequest extends JDBRequest {

    public LogoutRequest(int method, String url, Response.Listener<JDBResponse> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String response) {
        return JDBUtil.GsonResolve(response, LogoutResult.class);
    }
}
