/*
 * Volley request for a verification code that overrides JDBRequest's parse hook to turn the
 * response JSON into a VerifyIdentificationResult via JDBUtil.GsonResolve; the constructor only
 * forwards method, URL and both listeners.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.VerifyIdentificationResult;
import com.android.volley.Response;

/**
 * 获取验证码 请求
 */
public class VerifyIdentificationRequest extends JDBRequest {

    public VerifyIdentificationRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) throws Exception {
        return JDBUtil.GsonResolve(json, VerifyIdentificationResult.class);
    }
}
