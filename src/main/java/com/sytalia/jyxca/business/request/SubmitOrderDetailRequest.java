/*
 * Volley request for a pending order's details that overrides JDBRequest's parse hook to turn the
 * response JSON into a SubmitOrderDetailResult via JDBUtil.GsonResolve; the constructor only
 * forwards method, URL and both listeners.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.SubmitOrderDetailResult;
import com.android.volley.Response;

/**
 * 待支付订单详情 请求
 */
public class SubmitOrderDetailRequest extends JDBRequest {

    public SubmitOrderDetailRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) throws Exception {
        return JDBUtil.GsonResolve(json, SubmitOrderDetailResult.class);
    }
}
