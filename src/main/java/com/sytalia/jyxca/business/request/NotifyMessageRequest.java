/*
 * Volley request that differs from JDBRequest only in parsing: the response JSON text goes to
 * JDBUtil.GsonResolve with MessageNotifyResult as the target class, and the constructor passes
 * method, URL and both listeners straight through.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.MessageNotifyResult;
import com.android.volley.Response;

public class NotifyMessageRequest extends JDBRequest {

    public NotifyMessageRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) throws Exception {
        return JDBUtil.GsonResolve(json, MessageNotifyResult.class);
    }
}
