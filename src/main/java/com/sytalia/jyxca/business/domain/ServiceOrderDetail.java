/*
 * Serializable public-field record of one placed service order. It holds the service, goods and
 * shop shown with the order, the order identifiers and status, the store rating, and the labour
 * charge with the voucher deduction.
 */
package com.sytalia.jyxca.business.domain;

import java.io.Serializable;

public class ServiceOrderDetail implements Serializable {

	private static final long serialVersionUID = -5727229646339604872L;
	public String OrderServiceId;// 服务ID
	public String OrderServiceName;// 服务名称
	public String OrderServiceAddress;// 服务店地址
	public String OrderGoodsName; // 商品名称
	public String OrderShopLogo;
	public String OrderServiceStore;// 服务店名称
	public String OrderShopId;
	public String OrderId;
	public String OrderNo;
	public String OrderCompounsId;//代金券ID
	public boolean ISNoUseCompouns; //是否使用代金券
	public String OrderStyle;// 订单状态
	public double OrderStoreStar;
	public double OrderWorkeyMoney;// 人工费
	public double OrderCompouns; // 代金券减消费

}
