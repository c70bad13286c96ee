/*
 * Result model for a shop list: code, message and total describe the reply, each shop arrives in
 * datas as a Dates entry, and an empty Data type sits in a private field behind setData and
 * getData.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

import java.util.ArrayList;

/**
 * 维护保养详细列表返回的实体
 * 
 */
public class ServiceStoreReslut extends JDBBaseResult {
	/**
	 * 异常信息
	 */
	public String code;
	public String message;
	public Integer total;
	public ArrayList<Dates> datas;
	
	public static class Data implements NoProguard{
		
	}
	private Data data;
	public void setData(Data data) {
		this.data = data;
	}
	public Data getData() {
		return data;
	}
	/**
	 * One shop entry; shopStar and nowPrice are parsed as doubles, while saleNums stays a string.
	 */
	public class Dates{
		public String id;//服务号的id，服务号的唯一标识
		public String servicePhone;//	服务热线
		public String shopAddress ;//商店的地址
		public String shopMapAddress ;//商店坐标
		public String shopLogo;//商店的logo
		public String shopName;//商店的名称
		public String saleNums ;//销售数量
		public double shopStar;//商店评分总数
		public double nowPrice;//现价格
	}

}
