/*
 * Adds a data object to the base result; it is null unless filled from outside, and its status is
 * read through getStatus.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 找回密码短信验证码校验结果
 */
public class CheckCode4ForgetPasswordResult extends JDBBaseResult {

	private Data data;

	public Data getData() {
		return data;
	}

	public class Data implements NoProguard {
		/**
		 * 1：验证码正确
		 */
		private int status;

		public int getStatus() {
			return status;
		}
	}
}
