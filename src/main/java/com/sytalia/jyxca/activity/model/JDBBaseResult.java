/*
 * Base for response results: it holds an Error and reads success and the code from it, while
 * setToNetworkError and setToDataParsedError replace it with a locally built Error carrying an
 * ErrorCode value.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;
import com.sytalia.jyxca.core.ErrorCode;

/**
 * 所有回应结果的基类。只有回应带了 error 对象且其 returnCode 为 0 才算成功。
 */
public class JDBBaseResult implements NoProguard {
	private Error error;

	public Error getError() {
		return error;
	}

	public void setError(Error error) {
		this.error = error;
	}

	public boolean isSuccessfulRequest() {
		Error e = getError();
		return e != null && e.getReturnCode() != null && e.getReturnCodeInt() == 0;
	}

	public int getReturnCode() {
		Error e = getError();
		// Gives -1 when no error object is present.
		return e == null ? -1 : e.getReturnCodeInt();
	}

	public void setToNetworkError() {
		setError(ErrorCode.NETWORK_ERROR, "网络不给力，请稍后重试");
	}

	public void setToDataParsedError() {
		setError(ErrorCode.DATA_PARSED_ERROR, "数据解析失败，请稍后重试");
	}

	private void setError(int code, String userMessage) {
		Error e = new Error();
		// The same text goes into both messages, so callers reading either one see it.
		e.setReturnCode(String.valueOf(code));
		e.setReturnMessage(userMessage);
		e.setReturnUserMessage(userMessage);
		setError(e);
	}
}
