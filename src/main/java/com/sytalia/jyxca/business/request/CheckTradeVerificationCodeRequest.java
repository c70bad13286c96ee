/*
 * Sends the trade verification code check through JDBRequest, which handles timeouts, parameters
 * and delivery; this subclass only turns the reply body into a CheckTradeVerificationCodeResult.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.CheckTradeVerificationCodeResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 校验交易验证码 请求
 */
public class CheckTradeVerificationCodeRequest extends JDBRequest {

    public CheckTradeVerificationCodeRequest(int method, String url, Response.Listener<JDBResponse> listener,
                           Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * Called from JDBRequest.parseNetworkResponse; if this throws, the listener receives a null
     * result.
     */
    @Override
    protected JDBBaseResult parse(String res) {
        return JDBUtil.GsonResolve(res, CheckTradeVerificationCodeResult.class);
    }
}
