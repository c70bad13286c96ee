/*
 * Result model whose datas is a DataService holding the service list in serviceDatas and a
 * two-dimensional goodsDatas array; an empty Data type sits in a private field behind setData and
 * getData.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

import java.util.List;

/**
 * 维护保养详细列表返回的实体
 * 
 */
public class SmallServiceResult extends JDBBaseResult {
	/**
	 * 异常信息
	 */
	public String code;
	public String message;
	public Integer total;
	public DataService datas;

	public static class Data implements NoProguard {

	}

	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	public class GoodDates {
		public String id;
		public String logo;// 商品的logo
		public String goodsName;// 商品的名称
		public double nowPrice;// 现价格
	}

	public class ServiceDatae {
		public String name;//名称
		public String id;
		public double workMoney;//工时价格
		public double workServiceFee;//服务费
	}

	public class DataService {

		public String code;
		public String message;
		public String total;
		public List<ServiceDatae> serviceDatas;// 维护服务

		/**
		 * Rows of GoodDates entries; each inner array can hold a different number of entries.
		 */
		public GoodDates[][] goodsDatas;// 优惠大全
	}

}
