/*
 * Volley request for the delete call whose parse turns the response body into a
 * DeleteMessageResult via JDBUtil.GsonResolve, the type DeleteMessageModel's success listener
 * casts to.
 */
package com.sytalia.jyxca.modules.jdbhelper;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.android.volley.Response;

public class DeleteMessageRequest extends JDBRequest {
	public DeleteMessageRequest(int method, String url,
			Response.Listener<JDBResponse> listener,
			Response.ErrorListener errorListener) {
		super(method, url, listener, errorListener);
	}

	@Override
	protected JDBBaseResult parse(String res) {
		return JDBUtil.GsonResolve(res, DeleteMessageResult.class);
	}
}
