/*
 * Response model with a public Data payload that declares no fields.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

public class CheckTradeVerificationCodeResult extends JDBBaseResult {

	public Data data;

	public class Data implements NoProguard {
		
	}
}
