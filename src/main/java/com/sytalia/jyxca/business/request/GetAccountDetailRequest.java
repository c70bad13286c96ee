/*
 * Fetches account details through JDBRequest; the body is resolved into GetAccountDetailResult and
 * stored, together with the raw text and the cache flag, in the JDBResponse handed to the
 * listener.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.GetAccountDetailResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

public class GetAccountDetailRequest extends JDBRequest {

    public GetAccountDetailRequest(int method, String url, Response.Listener<JDBResponse> listener,
                                Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) {
        return JDBUtil.GsonResolve(res, GetAccountDetailResult.class);
    }
}
