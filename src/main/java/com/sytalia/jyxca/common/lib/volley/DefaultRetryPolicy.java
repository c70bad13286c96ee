/*
 * Volley retry policy with a fixed timeout, 2500 ms unless set, and no retries unless
 * setMaxRetriesCount is called; the timeout does not grow between attempts.
 */
package com.sytalia.jyxca.common.lib.volley;

import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;

/**
 * 可设置超时和重试次数的重试策略
 */
public class DefaultRetryPolicy implements RetryPolicy {
	private int mTimeoutMs = 2500;
	private int mMaxRetries = 0;
	private int mRetryCount = 0;

	public void setTimeoutInMills(int timeoutMs) {
		mTimeoutMs = timeoutMs;
	}

	public void setMaxRetriesCount(int maxRetries) {
		mMaxRetries = maxRetries;
	}

	@Override
	public int getCurrentTimeout() {
		return mTimeoutMs;
	}

	@Override
	public int getCurrentRetryCount() {
		return mRetryCount;
	}

	@Override
	public void retry(VolleyError error) throws VolleyError {
		mRetryCount++;
		// Example: with max 1, the first failure raises the count to 1 and allows another attempt,
		// and the second raises it to 2 and rethrows. The count is never reset, so an instance
		// serves one request.
		if (mRetryCount > mMaxRetries) {
			throw error;
		}
	}
}
