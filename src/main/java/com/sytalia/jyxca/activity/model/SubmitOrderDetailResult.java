package com.sytalia.jyxca.activity.model;

/**
 * 保养维护订单提交
 * 
 * 
 */
public class SubmitOrderDetailResult extends JDBBaseResult{
	public String code;
	/**
	 * The order that was created comes in datas, and its money fields are primitive doubles that
	 * read as 0.0 when missing.
	 */
	public PerOrderDetail datas;
	public class PerOrderDetail{
		public String orderNo;//订单编号
		public String id;
		//商店名称
		public String shopName;
		//商店星级
		public double shopStar;
		//地址
		public String address;
		public String shopLogo;
		//服务id
		public String serviceId;
		//服务名称
		public String name;
		//服务现价
		public double orderMoney;
		//商店Id
		public String shopId;
		//商品名称
		public String goodsName;
		//优惠券抵扣金额
		public double couponPrice ;
		//优惠卷抵扣编号
		public String couponsNum ;
		//优惠券Id号
		public String couponsId ;
		//优惠券类型
		public String couponsType ;
		
	}
	
}
