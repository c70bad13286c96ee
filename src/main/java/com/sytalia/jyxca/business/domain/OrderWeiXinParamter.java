/*
 * Order fields for a payment request: number, ID, labour amount, service name and the applied
 * voucher.
 */
package com.sytalia.jyxca.business.domain;

public class OrderWeiXinParamter {
	public String OrderNo;
	public String OrderId;
	/**
	 * A boxed Double, unlike the primitive CompounPrice, so it can be null, and unboxing a null
	 * throws.
	 */
	public Double OrderWorkeyMoney;
	public String OrderServiceName;
	public String CompounId;
	public double CompounPrice;
	public boolean OrdeIsNorCompouns; // 代金券是否使用
}
