/*
 * Submits the JuYou agreement; only the result class differs from the other subclasses, so the
 * reply, or the fixed error JSON on a non-JSON reply, is resolved into JuYouSubmitAgreementResult.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.JuYouSubmitAgreementResult;
import com.android.volley.Response;

/**
 * 提交居友协议 请求
 */
public class JuYouSubmitAgreementRequest extends JDBRequest {
    public JuYouSubmitAgreementRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) throws Exception{
        return JDBUtil.GsonResolve(res, JuYouSubmitAgreementResult.class);
    }
}
