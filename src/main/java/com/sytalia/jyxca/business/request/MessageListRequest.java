/*
 * Message list request that resolves its reply into MessageState; the JDBResponse passed on also
 * records whether the body came from cache, which the listener can read with isFromCache.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.MessageState;
import com.android.volley.Response;

/**
 * 消息列表 请求
 */
public class MessageListRequest extends JDBRequest {

    public MessageListRequest(int method, String url, Response.Listener<JDBResponse> listener,
                        Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) {
        return JDBUtil.GsonResolve(res, MessageState.class);
    }
}
