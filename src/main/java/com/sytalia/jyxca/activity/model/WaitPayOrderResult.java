/*
 * Result model listing orders awaiting payment in datas; each OrderData keeps serviceType as a
 * string code but orderMoney as a double.
 */
package com.sytalia.jyxca.activity.model;

import java.util.List;

public class WaitPayOrderResult extends JDBBaseResult{
	public String message;
	public String code;
	public List<OrderData> datas;
	public class OrderData {
		 public String userId ;
		 public String serviceType ;         //服务类型（1：维护，2：保养，4：救援，5：维修，9：商品，99：充值）
		 public String id;
		 public double orderMoney; //订单金额
		 public String orderNo;    //订单编号
		 public String name;//服务name
		 public String serviceId;       //维护名称带*
	}
}
