/*
 * Forgotten-password request that resolves its reply into ForgetPasswordResult; unlike
 * LoginRequest, it keeps the default read classification, so its timeout depends on whether Wi-Fi
 * is active.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.ForgetPasswordResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 忘记密码请求 请求
 */
public class ForgetPasswordRequest extends JDBRequest {

    public ForgetPasswordRequest(int method, String url, Response.Listener<JDBResponse> listener,
                                Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) {
        return JDBUtil.GsonResolve(res, ForgetPasswordResult.class);
    }
}
