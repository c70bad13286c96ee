/*
 * Request for the main screen scrolling advert images; it adds nothing to JDBRequest except
 * resolving the body, or the substituted error JSON, into EventModel.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.EventModel;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.android.volley.Response;

/**
 * 主界面 广告滚动图片 请求
 */
public class EventRequest extends JDBRequest {

    public EventRequest(int method, String url, Response.Listener<JDBResponse> listener,
                               Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String response) {
        return JDBUtil.GsonResolve(response, EventModel.class);
    }
}
