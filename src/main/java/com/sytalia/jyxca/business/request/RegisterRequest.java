/*
 * Resolves the response JSON into a RegisterInfo object through JDBUtil.GsonResolve; this parse
 * override is all it adds to JDBRequest, whose constructor receives every argument unchanged.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.RegisterInfo;
import com.android.volley.Response;

public class RegisterRequest extends JDBRequest{

    public RegisterRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) {
        return JDBUtil.GsonResolve(json, RegisterInfo.class);
    }
}
