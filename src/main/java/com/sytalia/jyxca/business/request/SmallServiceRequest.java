/*
 * Volley request for the service item list that overrides JDBRequest's parse hook to turn the
 * response JSON into a SmallServiceResult via JDBUtil.GsonResolve; the constructor only forwards
 * method, URL and both listeners.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.SmallServiceResult;
import com.android.volley.Response;

/**
 * 服务项目列表 请求
 */
public class SmallServiceRequest extends JDBRequest {

    public SmallServiceRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) throws Exception {
        return JDBUtil.GsonResolve(json, SmallServiceResult.class);
    }
}
