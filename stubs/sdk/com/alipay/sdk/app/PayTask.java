// Stand-in for the Alipay SDK's PayTask: no payment UI; answers "not paid" (6001) unless a test sets another status.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	private static volatile String resultStatus = "6001";
	private static volatile String lastPayInfo;

	public PayTask(Activity activity) {}

	/**
	 * Returns at once with no payment screen, unlike Alipay's pay(), which waits for the user.
	 */
	public String pay(String payInfo) {
		lastPayInfo = payInfo;
		return "resultStatus={" + resultStatus + "};memo={};result={}";
	}

	/** For tests: the status the next pay() answers with (default "6001", not paid). */
	public static void setResultStatus(String status) {
		resultStatus = status;
	}

	public static String getLastPayInfo() {
		return lastPayInfo;
	}
}
