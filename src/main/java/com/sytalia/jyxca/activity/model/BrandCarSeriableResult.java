/*
 * Response model with a code, a message and a list of Datas records describing a car (brand, type,
 * model, year, gears, VIN, displacement, mileage, owner id), plus a private Data object that
 * declares no fields.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

import java.util.List;

public class BrandCarSeriableResult extends JDBBaseResult {

	public String code;
	public String message;
	public List<Datas> datas;
	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	public class Datas {

		public String id;
		public String brandName;
		/**
		 * modifyTime and createTime are boxed Long, so they can hold null, while every other field
		 * here is a string.
		 */
		public Long modifyTime;
		public String modifyUser;
		public String carGears;
		public String carVin;
		public String carBrand;
		public String carStartTime;
		public String param2;
		public String param3;
		public String param4;
		public String caryearName;
		public Long createTime;
		public String createUser;
		public String carDisplacement;
		public String userid;
		public String carType;
		public String cartypeName;
		public String carModel;
		public String carYearModel;
		public String carMileage;
	}

	public static class Data implements NoProguard {

	}
}
