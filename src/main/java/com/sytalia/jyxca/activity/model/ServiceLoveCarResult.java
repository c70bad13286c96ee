/*
 * Result model for a list of serviced-car records: total and code come with the response, and each
 * record in datas is a ServiceDatail made entirely of string fields.
 */
package com.sytalia.jyxca.activity.model;

import java.util.List;

public class ServiceLoveCarResult extends JDBBaseResult {
	public int total;
	
	public String code;
	//服务爱车详细信息的list
	public List<ServiceDatail> datas;
	
	/**
	 * Non-static inner class, so each record belongs to an enclosing ServiceLoveCarResult; even
	 * amounts such as orderMoney are kept as strings.
	 */
	public class ServiceDatail {
		 public String brandName ;
		 public String createTime;
		 public String userId;
		 public String goodsNumber;
		 public String serviceType ;         //服务类型（1：维护，2：保养，4：救援，5：维修，9：商品，99：充值）
		 public String orderMoney;    //订单金额
		 public String orderNo;    //订单编号
		 public String shopId;         //维护服务单位ID
		 public String serviceId;       //维护ID
		 public String id;
		 public String carYearName;
		 public String shopLogo;

	}

}
