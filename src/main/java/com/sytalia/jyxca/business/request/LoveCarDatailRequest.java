/*
 * Queries the user's saved car details; JDBRequest caches by URL alone, and this class resolves
 * the reply, fresh or cached, into LoveCarResult.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.LoveCarResult;
import com.android.volley.Response;

/**
 * 我的爱车信息查询 请求
 */
public class LoveCarDatailRequest extends JDBRequest {
    public LoveCarDatailRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) throws Exception{
        return JDBUtil.GsonResolve(res, LoveCarResult.class);
    }
}
