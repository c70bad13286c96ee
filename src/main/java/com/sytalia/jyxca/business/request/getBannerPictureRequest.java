/*
 * Volley request for banner pictures that overrides JDBRequest's parse hook to turn the response
 * JSON into a getBannerPictureResult via JDBUtil.GsonResolve; the constructor only forwards
 * method, URL and both listeners.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.modules.getBannerPictureResult;
import com.android.volley.Response;

/**
 * 广告图片 请求
 */
public class getBannerPictureRequest extends JDBRequest {

    public getBannerPictureRequest(int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) throws Exception {
        return JDBUtil.GsonResolve(json, getBannerPictureResult.class);
    }
}
