/*
 * Verification-code result: the ACTION constants number the purposes from 1 to 4, and Data carries
 * the code, its message text, the phone number, the issue time and the validity length in minutes.
 */
package com.sytalia.jyxca.activity.model;

/**
 * 验证码对象数据结构
 * 
 * 
 */
public class VerificationCode extends JDBBaseResult {
	public static final int ACTION_REGISTE = 1;// 注册时短信验证码
	public static final int ACTION_FORGET_PASSWORD = 2;// 忘记密码
	public static final int ACTION_LEND_OUT = 3;// 出借申请通知
	public static final int ACTION_SET_TRANSACTION_PASSWORD = 4;// 设置交易密码

	/**
	 * 异常信息
	 */
	public String code;

	public String message;

	public Data data;

	/**
	 * startTime is a boxed Long and stays null when absent, while vailTime falls back to 0.
	 */
	public class Data {
		/**
		 * 短信验证码
		 */
		public String msgCode;
		/**
		 * 短信验证码消息
		 */
		public String msg;
		/**
		 * 手机号码
		 */
		public String tel;

		/**
		 * 验证码获取时间 失效时间单位为分钟
		 */
		public Long startTime;

		/**
		 * 验证码有效时长，单位分钟
		 */
		public int vailTime;
	}

}
