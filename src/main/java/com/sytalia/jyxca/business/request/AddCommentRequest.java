/*
 * Comment request whose parse step hands the raw response body to JDBUtil.GsonResolve with
 * JustParseError as the target class. Construction passes the method, URL and both listeners
 * straight to JDBRequest.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.JustParseError;
import com.android.volley.Response;

/**
 * 
 * 评论
 * 
 * 
 */
public class AddCommentRequest extends JDBRequest {

    public AddCommentRequest(int method, String url,
	    Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
	super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) {
	return JDBUtil.GsonResolve(res, JustParseError.class);

    }

}
