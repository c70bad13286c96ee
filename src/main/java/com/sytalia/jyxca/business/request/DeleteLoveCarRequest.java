/*
 * Request deleting a saved car entry; the reply is resolved into DeleteLoveCarResult, and because
 * isWriteRequest is not overridden, its timeout follows the read rule in JDBRequest.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.DeleteLoveCarResult;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 删除我的爱车信息 请求
 */
public class DeleteLoveCarRequest extends JDBRequest {
    public DeleteLoveCarRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) throws Exception{
        return JDBUtil.GsonResolve(res, DeleteLoveCarResult.class);
    }
}
