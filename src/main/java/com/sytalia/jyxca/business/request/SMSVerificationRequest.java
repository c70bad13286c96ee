/*
 * Converts the response JSON into a VerificationCode through JDBUtil.GsonResolve; apart from this
 * parse override and a constructor that forwards its arguments, all behaviour is inherited from
 * JDBRequest.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.VerificationCode;
import com.android.volley.Response;

public class SMSVerificationRequest extends  JDBRequest {

    public SMSVerificationRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) {
        return JDBUtil.GsonResolve(json, VerificationCode.class);
    }
}
