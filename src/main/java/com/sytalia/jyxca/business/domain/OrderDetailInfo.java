/*
 * Public-field record tying an order ID and number to its shop, service and user.
 */
package com.sytalia.jyxca.business.domain;

public class OrderDetailInfo {

	public String OrderId;
	public String OrderNo;
	public String OrderShopId; // 商店ID
	public String OrderServiceId; // 服务ID
	public String OrderUserId;
}
