/*
 * Extends JDBRequest with a single change: response JSON is resolved into a SaveUsernameResult by
 * JDBUtil.GsonResolve, while method, URL and the success and error listeners pass unchanged to the
 * superclass.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.SaveUsernameResult;
import com.android.volley.Response;

public class SendSaveUserNameRequest extends JDBRequest {

    public SendSaveUserNameRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) throws Exception {
        return JDBUtil.GsonResolve(json, SaveUsernameResult.class);
    }
}
