/*
 * Result model exposing one data payload whose only field is an integer status code.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 身份证信息请求结果
 * 
 * 
 */
public class VerifyPersonalInfoResult extends JDBBaseResult {

	public Data data;

	public class Data implements NoProguard {
		public int status; // 姓名与身份证号是否匹配 （0：不匹配； 1:匹配;2 用户姓名或用身份证不合法）
	}

}
