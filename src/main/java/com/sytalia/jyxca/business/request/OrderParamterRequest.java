/*
 * Passes its construction arguments unchanged to JDBRequest and overrides parse so the response
 * JSON is resolved by JDBUtil.GsonResolve into an OrderParamterResult; parse declares throws
 * Exception, so a checked failure can propagate.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.OrderParamterResult;
import com.android.volley.Response;

public class OrderParamterRequest extends JDBRequest {

    public OrderParamterRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) throws Exception {
        return JDBUtil.GsonResolve(json, OrderParamterResult.class);
    }
}
