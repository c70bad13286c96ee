/*
 * Carries what parseNetworkResponse produced: the text that was parsed (the server body or the
 * substituted error JSON), the parsed result (null if parse threw), and whether the bytes came
 * from cache.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.activity.model.JDBBaseResult;

public class JDBResponse {

    private String mResponse;
	private JDBBaseResult mResult;
	private boolean isFromCache;

	public boolean isFromCache() {
		return isFromCache;
	}
	public void setFromCache(boolean isFromCache) {
		this.isFromCache = isFromCache;
	}
	public void setResponse(String response) {
		mResponse = response;
	}
	public String getResponse() {
		return mResponse;
	}

	public void setResult(JDBBaseResult result) {
		mResult = result;
	}
	public JDBBaseResult getResult() {
		return mResult;
	}
}
