/*
 * Request that resolves its response JSON into an AddEntryInfoResult with JDBUtil.GsonResolve;
 * parse declares no checked exception, and the constructor defers entirely to JDBRequest.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.AddEntryInfoResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

public class PersonalInfomationRequest extends JDBRequest {

    public PersonalInfomationRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) {
        return JDBUtil.GsonResolve(json, AddEntryInfoResult.class);
    }
}
