/*
 * Response model with a code, a message and a Datas payload holding a brand list and a
 * two-dimensional CarType array, plus a private NoProguard Data object that declares no fields.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

import java.util.List;

public class BrandCarListResult extends JDBBaseResult {

	public String code;
	public String message;
	public Datas datas;
	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	public class Datas {

		public List<Brand> brand;
		public CarType[][] carType;

	}

	public class Brand {

		public String id;
		public String brandName;

	}

	public class CarType {
		public String id;
		public String cartypeName;
	}

	public static class Data implements NoProguard {

	}
}
