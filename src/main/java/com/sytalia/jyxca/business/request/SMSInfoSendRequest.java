/*
 * Subclass of JDBRequest that changes only parsing: JDBUtil.GsonResolve converts the response JSON
 * into an SMSInfo, and the constructor forwards its four arguments untouched to the superclass.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.SMSInfo;
import com.android.volley.Response;

public class SMSInfoSendRequest extends JDBRequest {


    public SMSInfoSendRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) {
        return JDBUtil.GsonResolve(json, SMSInfo.class);
    }
}
