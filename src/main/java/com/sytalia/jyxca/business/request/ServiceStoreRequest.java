/*
 * Volley request for the store list that overrides JDBRequest's parse hook to turn the response
 * JSON into a ServiceStoreReslut via JDBUtil.GsonResolve; the constructor only forwards method,
 * URL and both listeners.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.ServiceStoreReslut;
import com.android.volley.Response;

/**
 * 门店列表 请求
 */
public class ServiceStoreRequest extends JDBRequest {

    public ServiceStoreRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) throws Exception {
        return JDBUtil.GsonResolve(json, ServiceStoreReslut.class);
    }
}
