/*
 * Advert request; JDBRequest decodes the body with the charset named in the response headers, then
 * this class resolves it into GetAdvertiesDetailResult, and any exception is caught and logged
 * upstream.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.GetAdvertiesDetailResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 获取广告 请求
 */
public class GetAdvertiesRequest extends JDBRequest {
    public GetAdvertiesRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) throws Exception{
        return JDBUtil.GsonResolve(res, GetAdvertiesDetailResult.class);
    }
}
