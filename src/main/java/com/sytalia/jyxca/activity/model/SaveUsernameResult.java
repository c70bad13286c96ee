/*
 * Result model with message and code, a datas payload of user details in UserDdtail, and a
 * separate private data field of the empty Data type reached only through setData and getData.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

public class SaveUsernameResult extends JDBBaseResult {

	public String message;

	public String code;

	public UserDdtail datas;

	private Data data;

	public class Data implements NoProguard {

	}

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	class UserDdtail {
		public String userSex;

		public String userNickname;

		public String telPhone;

		public String userPwd;
	}

}
