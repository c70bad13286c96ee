/*
 * Result of an identity check: data holds a Datas with only msgCode, while Data keeps memberInfo
 * and accessToken private behind getters and setters and exposes passwordType as a public int.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 校验身份证图标请求返回的结果
 * 
 * 
 */
public class VerifyIdentificationResult extends JDBBaseResult {

	public String message;
	public String code;

	public Datas data;
	public class Data implements NoProguard {

		/**
		 * 用户信息
		 */
		private MemberInfo memberInfo;

		/**
		 * accessToken码去向标识
		 */
		private String accessToken;

		public int passwordType;

		public void setAccessToken(String accessToken) {
			this.accessToken = accessToken;
		}

		public String getAccessToken() {
			return accessToken;
		}

		public MemberInfo getMemberInfo() {
			return memberInfo;
		}

		public void setMemberInfo(MemberInfo memberInfo) {
			this.memberInfo = memberInfo;
		}

	}
	
	public class Datas{
		public String msgCode;
	}

}
