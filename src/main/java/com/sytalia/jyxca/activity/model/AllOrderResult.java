/*
 * Response model for a list of orders: a total count, a code and message, and datas, a list of
 * OrderData records holding order, coupon, price, service and shop fields.
 */
package com.sytalia.jyxca.activity.model;

import java.util.List;

public class AllOrderResult extends JDBBaseResult {
	public int total;
	public String code;
	public String message;
	public List<OrderData> datas;
	
	public class OrderData{
		public String id;
		public String orderNo;
		public String orderStatus;
		public String couponsId;
		/**
		 * Only the two money values are doubles; ids, status and type are strings.
		 */
		public double couponPrice;
		public double orderMoney;
		public String serviceId;
		public String shopId;
		public String name;
		public String shopAddress;
		public String shopName;
		public String serviceType;
		public String telePhone;
		public String shopLogo;
		public String shopMapAddress;
	}
	
	
}
