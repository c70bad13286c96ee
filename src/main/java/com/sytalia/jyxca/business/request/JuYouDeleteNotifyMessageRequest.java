/*
 * Request deleting a JuYou notification message; JDBRequest handles transport and error
 * substitution, and this subclass resolves the body into JuYouDeleteNotifyMessageResult. Its
 * timeout follows the read rule, since isWriteRequest is inherited.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.JuYouDeleteNotifyMessageResult;
import com.android.volley.Response;

/**
 * 删除居友消息 请求
 */
public class JuYouDeleteNotifyMessageRequest extends JDBRequest {
    public JuYouDeleteNotifyMessageRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) throws Exception{
        return JDBUtil.GsonResolve(res, JuYouDeleteNotifyMessageResult.class);
    }
}
