/*
 * Main screen data request that resolves the reply into EntityInfomation; the listener always
 * receives a JDBResponse, and its result is null whenever this resolution throws.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.EntityInfomation;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 主界面 数据请求
 */
public class EntityInfomationRequest extends JDBRequest {

    public EntityInfomationRequest(int method, String url, Response.Listener<JDBResponse> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String response) {
        return JDBUtil.GsonResolve(response, EntityInfomation.class);
    }
}
