/*
 * Keeps the server base addresses and builds each API address by appending a fixed path to HOST at
 * call time, so a setHOST call changes the result of every later URL getter. All state is static
 * and mutable, and each setter ignores null and keeps the previous value. H5_HOST and
 * PUSH_SERVICE_HOST only start from HOST's first value and change only through their own setters.
 * addJDBRequestHead gathers user, app and device details into a RequestHead and puts its JSON into
 * a caller's parameter map.
 */
package com.sytalia.jyxca.network.config;

import java.util.HashMap;

import android.os.Build;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.RequestHead;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

/**
 * 服务器地址和各接口地址；每个地址在调用时由当前 HOST 拼出，setHOST 之后立即生效
 */
public final class NetworkConfig {
	private static String HOST = "http://localhost:8080";
	/**
	 * Takes HOST's value once, when the class loads, and setHOST does not update it later;
	 * PUSH_SERVICE_HOST below works the same way.
	 */
	private static String H5_HOST = HOST;
	private static String PUSH_SERVICE_HOST = HOST;
	private static String PAY_RSA_PUBLIC_KEY = "";
	/**
	 * Starts as an empty array rather than null, and its setter refuses null, so readers can
	 * iterate it without a null check.
	 */
	private static String[] WEBVIIEW_ADD_PARAMS_WHITE_LIST = new String[0];

	/** 图片地址前缀，跟随 HOST */
	public static String ImageHost = HOST + "/images/";

	/** 交易短信的发送号码 */
	private static final String SMS_NUMBER = "1069000000000";

	/**
	 * Private constructor, so the class cannot be instantiated from outside.
	 */
	private NetworkConfig() {
	}

	public static void setHOST(String host) {
		if (host != null) {
			HOST = host;
			ImageHost = host + "/images/";
		}
	}

	public static void setH5_HOST(String host) {
		if (host != null) {
			H5_HOST = host;
		}
	}

	public static void setPUSH_SERVICE_HOST(String host) {
		if (host != null) {
			PUSH_SERVICE_HOST = host;
		}
	}

	public static void setPAY_RSA_PUBLIC_KEY(String key) {
		if (key != null) {
			PAY_RSA_PUBLIC_KEY = key;
		}
	}

	public static void setWEBVIIEW_ADD_PARAMS_WHITE_LIST(String[] list) {
		if (list != null) {
			WEBVIIEW_ADD_PARAMS_WHITE_LIST = list;
		}
	}

	public static String getHost() {
		return HOST;
	}

	/**
	 * 请求头放进请求参数里，键为 requestHead，值为 JSON
	 */
	public static void addJDBRequestHead(HashMap<String, String> params) {
		// The put is the last step, so if reading the preference, the version or the JSON
		// conversion throws, the map is left without a requestHead entry and the error is only
		// logged; a null map ends up the same way.
		try {
			RequestHead head = new RequestHead();
			head.setMemberID(SharedPreferencesManager.getInstance().getString("userId"));
			head.setPlatform("1");
			head.setClientVersion(JDBUtil.getVersionName());
			head.setSystemVersion(Build.VERSION.RELEASE);
			head.setDeviceType(Build.MODEL);
			head.setChannel(JDBUtil.getChannelIDFromSourceData());
			params.put("requestHead", JDBUtil.toJson(head));
		} catch (Exception e) {
			JDBLog.detailException(e);
		}
	}

	public static String getSMSNumber() {
		return SMS_NUMBER;
	}

	/**
	 * Returns the very same number as getSMSNumber.
	 */
	public static String getUnionPaySMSNumber() {
		return SMS_NUMBER;
	}

	public static String getLoginUrl() {
		return HOST + "/api/user/login";
	}

	public static String getLogoutUrl() {
		return HOST + "/api/user/logout";
	}

	public static String getRegisterUrl() {
		return HOST + "/api/user/register";
	}

	public static String getVerificationCodeUrl() {
		return HOST + "/api/user/verificationCode";
	}

	public static String getCheckCode4ForgetPassword() {
		return HOST + "/api/user/checkCode";
	}

	public static String getModifyPasswordUrl() {
		return HOST + "/api/user/resetPassword";
	}

	public static String getModifyLoginPasswordUrl() {
		return HOST + "/api/user/modifyPassword";
	}

	public static String getSaveUserNameUrl() {
		return HOST + "/api/user/saveInfo";
	}

	public static String getHeadImageUrl() {
		return HOST + "/api/user/headImage";
	}

	public static String getImageUploadUrl() {
		return HOST + "/api/user/uploadImage";
	}

	public static String getBrandCarUrl() {
		return HOST + "/api/car/brands";
	}

	public static String getProductList() {
		return HOST + "/api/car/series";
	}

	public static String getBrandCarSeiableUrl() {
		return HOST + "/api/car/years";
	}

	public static String getSaveLoveCarUrl() {
		return HOST + "/api/loveCar/save";
	}

	public static String getLoveCarDetailUrl() {
		return HOST + "/api/loveCar/list";
	}

	public static String getDeleteLoveCarDetailUrl() {
		return HOST + "/api/loveCar/delete";
	}

	public static String getServiceLoveCarDetailUrl() {
		return HOST + "/api/serviceRecord/list";
	}

	public static String getDeleteSerViceCarDetailUrl() {
		return HOST + "/api/serviceRecord/delete";
	}

	public static String getSmallServiceList() {
		return HOST + "/api/service/list";
	}

	public static String getServiceStoreUrl() {
		return HOST + "/api/store/list";
	}

	/**
	 * Paths do not always match their getter names: this one returns order/create,
	 * getSubmitOrderUrl returns order/detail and getMessageUnreadCountsUrl returns message/list,
	 * so choose by the path.
	 */
	public static String getOrderDetailUrl() {
		return HOST + "/api/order/create";
	}

	public static String getOrderParamterUrl() {
		return HOST + "/api/order/wxPayParams";
	}

	public static String getAplyParamterUrl() {
		return HOST + "/api/order/alipayParams";
	}

	public static String getCompounUrl() {
		return HOST + "/api/coupon/list";
	}

	public static String getAllOrderDetailUrl() {
		return HOST + "/api/order/list";
	}

	public static String getSubmitOrderUrl() {
		return HOST + "/api/order/detail";
	}

	public static String getCancleOrderUrl() {
		return HOST + "/api/order/cancel";
	}

	public static String getDrawBacMoneykUrl() {
		return HOST + "/api/order/refund";
	}

	public static String getMessageUnreadCountsUrl() {
		return HOST + "/api/message/list";
	}

	public static String getDeleteMessageNotifyUrl() {
		return HOST + "/api/message/delete";
	}

	public static String getFeedBackMessage() {
		return HOST + "/api/feedback/submit";
	}

	public static String getAdPictureUrl() {
		return HOST + "/api/ad/list";
	}

	public static String getJDBHelperUrl() {
		return HOST + "/api/helper/list";
	}

	public static String getDeleteHelperMessageUrl() {
		return HOST + "/api/helper/delete";
	}

	public static String getVersionUrl() {
		return HOST + "/api/app/version";
	}
}
