/*
 * Request for collecting a product; JDBRequest supplies the timeout, parameter map and listener
 * delivery, and this subclass only names MyCollection as the class the JSON body is resolved into.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.MyCollection;
import com.android.volley.Response;

/**
 * 收藏产品 请求
 */
public class CollectProductRequest extends JDBRequest {

    public CollectProductRequest(int method, String url, Response.Listener<JDBResponse> listener,
                                       Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) {
        return JDBUtil.GsonResolve(res, MyCollection.class);
    }
}
