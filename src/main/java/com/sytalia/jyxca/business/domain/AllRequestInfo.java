/*
 * Serializable public-field record of one service order. It combines the order identifiers, the
 * chosen service and store with their contact and address details, the amount due and the voucher
 * that may offset it.
 */
package com.sytalia.jyxca.business.domain;

import java.io.Serializable;

public class AllRequestInfo implements Serializable {

	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 3392865398615411135L;
	public String OrderId;
	public String OrderNumber;
	public String ServiceName;// 基本保养
	public String ServiceId;// 服务ID
	public String ServiceStore;// 服务值
	public double ServiceMoney;// 需要金额
	public double compounsPrice;// 可使用代金券
	public String ServiceContent; // 配件内容
	public String SericeStoreName;// 店
	public String ServiceStoreId;// 店铺ID
	public String CompounsId; // 代金券ID
	public String StoreMapAddress;
	public String StoreImage;// 店图标logo
	public String ServiceStatus;// 交易状态
	public String storeAddress;// 店铺地址
	public String telePhone;
	public String storePhone;
}
