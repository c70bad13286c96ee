/*
 * Holds the error part of a response: return code, message and user message as strings, filled by
 * setters or by parseJson, with getReturnCodeInt giving the code as an int.
 */
package com.sytalia.jyxca.activity.model;

import org.json.JSONObject;

import com.sytalia.jyxca.common.NoProguard;
import com.sytalia.jyxca.common.lib.safe.JavaTypesHelper;

/**
 * 回应里的 error 对象；returnCode 为 0 表示成功
 */
public class Error implements NoProguard {
	private String returnCode;
	private String returnMessage;
	private String returnUserMessage;

	public String getReturnCode() {
		return returnCode;
	}

	/**
	 * 没有或不是数字时为 -1
	 */
	public int getReturnCodeInt() {
		return JavaTypesHelper.toInt(returnCode, -1);
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public String getReturnMessage() {
		return returnMessage;
	}

	public void setReturnMessage(String returnMessage) {
		this.returnMessage = returnMessage;
	}

	public String getReturnUserMessage() {
		return returnUserMessage;
	}

	public void setReturnUserMessage(String returnUserMessage) {
		this.returnUserMessage = returnUserMessage;
	}

	/**
	 * 从 error 对象读取，null 时不变
	 */
	public void parseJson(JSONObject json) {
		if (json != null) {
			// optString uses the current value as fallback, so keys missing from the object leave
			// fields unchanged; non-string values such as a numeric code are turned into strings.
			returnCode = json.optString("returnCode", returnCode);
			returnMessage = json.optString("returnMessage", returnMessage);
			returnUserMessage = json.optString("returnUserMessage", returnUserMessage);
		}
	}
}
