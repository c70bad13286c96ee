/*
 * Parses the remote configuration reply: Data groups version details, config values and Android
 * settings, reached through setData and getData, while datas holds the older url and versionCode
 * pair. needToastResult starts false.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 获取远程配置接口结果返回解析
 * 
 * 
 */
public class UpdateResult extends JDBBaseResult {

	public String code;

	// 是否需要吐司提示查到版本结果
	public boolean needToastResult = false;

		public static class UpdateVersion implements NoProguard {
			public String title;//还是标题
			public String newVersion;//版本号
			public String downloadMD5;//下载地址MD5验证码
			public int downloadSize;  //客户端更新的时候下载的大小
			public String content;    //内容
			public String downloadUrl;//下载更新地址
			public int isUpdate; // 是否升级 0:不需要升级，1：需要升级
			public int updateType; // 升级类型(1:非强制更新；2：强制更新)

		/**
		 * True only when isUpdate is exactly 1; 0, the int default when the field is missing, or
		 * any other value means no update.
		 */
		public boolean isNeedUpdate() {
			return isUpdate == 1;
		}

		/**
		 * True only when updateType is exactly 2; 1 or any other value counts as a non-forced
		 * update.
		 */
		public boolean isForceUpdate() {
			return updateType == 2;
		}

	}

	public static class UpdateAndroid implements NoProguard {
		public String tradeSMSPhoneNum; //交易通知的短信发送号码

		public int openGPU; //类似总开关 0打开 1关闭
	}

	public static class UpdateConfig implements NoProguard {
		public int pullInterval; //拉取预约时间的间隔

		public String homeDownloadUrl;
		
	}

	public static class Data implements NoProguard {
		public UpdateVersion version;
		public UpdateConfig config;
		public UpdateAndroid android;
	}

	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}
	
	//之前版本
	public class VersionData{
		public String url;  //地址
		public String versionCode;//版本号	
	}
	public VersionData datas;

}
