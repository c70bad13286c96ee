// Stand-in for the Umeng analytics AnalyticsConfig: static no-op.
package com.umeng.analytics;

public class AnalyticsConfig {
	public static void enableEncrypt(boolean enable) {}
}
