/*
 * Volley request for the new-version check that overrides JDBRequest's parse hook to map the
 * response JSON onto an UpdateResult via JDBUtil.GsonResolve; unlike its siblings, parse declares
 * no checked exception.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.UpdateResult;
import com.android.volley.Response;

/**
 * 检查新版本 请求
 */
public class UpdateRequest extends JDBRequest {

    public UpdateRequest(int method, String url, Response.Listener<JDBResponse> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String response) {
        return JDBUtil.GsonResolve(response, UpdateResult.class);
    }
}
