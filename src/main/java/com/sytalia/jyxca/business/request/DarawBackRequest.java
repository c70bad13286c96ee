/*
 * Withdrawal application request that resolves its body into DrawBackResult; it does not override
 * isWriteRequest, so JDBRequest's read rule gives it a 30 second timeout on Wi-Fi and 60 seconds
 * otherwise.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.DrawBackResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 预约款提现   提款申请请求类
 */
public class DarawBackRequest extends JDBRequest {
    public DarawBackRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) throws Exception{
        return JDBUtil.GsonResolve(res, DrawBackResult.class);
    }
}
