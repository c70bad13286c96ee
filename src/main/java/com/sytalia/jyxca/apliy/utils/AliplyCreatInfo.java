/*
 * Builds the order string for Alipay mobile payment as key="value" pairs joined by &, with helpers
 * for the signature and the sign-type fragment.
 */
package com.sytalia.jyxca.apliy.utils;

/**
 * 支付宝订单信息：拼订单串、签名、签名方式
 */
public class AliplyCreatInfo
{
	// 商户PID、收款账号、服务器异步通知地址：没有商户资料，留空
	public static final String PARTNER = "";
	public static final String SELLER = "";
	public static final String NOTIFY_URL = "";

	/**
	 * 创建订单信息
	 */
	public static String getOrderInfo(String subject, String body, String price, String outTradeNo)
	{
		// Each argument is wrapped in double quotes, e.g. subject Tea becomes &subject="Tea";
		// price goes into total_fee, and the fields after notify_url are the same for every order.
		String orderInfo = "partner=\"" + PARTNER + "\"";
		orderInfo += "&seller_id=\"" + SELLER + "\"";
		orderInfo += "&out_trade_no=\"" + outTradeNo + "\"";
		orderInfo += "&subject=\"" + subject + "\"";
		orderInfo += "&body=\"" + body + "\"";
		orderInfo += "&total_fee=\"" + price + "\"";
		orderInfo += "&notify_url=\"" + NOTIFY_URL + "\"";
		orderInfo += "&service=\"mobile.securitypay.pay\"";
		orderInfo += "&payment_type=\"1\"";
		orderInfo += "&_input_charset=\"utf-8\"";
		orderInfo += "&it_b_pay=\"30m\"";
		return orderInfo;
	}

	/**
	 * 对订单信息签名：没有商户私钥，签名为空
	 */
	public static String sign(String content)
	{
		return "";
	}

	/**
	 * 签名方式
	 */
	public static String getSignType()
	{
		return "sign_type=\"RSA\"";
	}
}
