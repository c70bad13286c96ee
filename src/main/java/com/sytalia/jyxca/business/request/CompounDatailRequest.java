/*
 * Request whose reply is resolved into CompounDetailResult, the coupon list type declared in this
 * package; everything else comes from JDBRequest.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 查询优惠券列表请求类
 */
public class CompounDatailRequest extends JDBRequest {
    public CompounDatailRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    /**
     * This also receives JDBRequest's built-in error JSON when the reply is not JSON.
     */
    @Override
    protected JDBBaseResult parse(String res) throws Exception{
      return JDBUtil.GsonResolve(res, CompounDetailResult.class);
    }
}
