/*
 * Response model with a code, a message and a BrandData payload that pairs a list of BaseBrand
 * records with carType, a list of lists of BaseBrandCarType records.
 */
package com.sytalia.jyxca.activity.model;

import java.util.List;

public class BrandCarTypeInitResult extends JDBBaseResult {

	public String code;
	public String message;

	public BrandData datas;

	public class BrandData {
		public List<BaseBrand> brand;
		/**
		 * carType is nested one level deeper than brand: each outer entry is itself a list of car
		 * type records.
		 */
		public List<List<BaseBrandCarType>> carType;

	}

	public class BaseBrand {
		public String brandNo;
		public String encodeId;
		public String brandDesc;
		/**
		 * Both timestamps are doubles here rather than longs.
		 */
		public double createTime;
		public String createUser;
		public String brandName;
		public String id;
		public String param1;
		public String parentid;
		public double modifyTime;
		public String param4;
		public String state;
		public String param3;
		public String param2;
		public String modifyUser;

	}

	public class BaseBrandCarType {
		public String brandNo;
		public double createTime;
		public String createUser;
		public String brandName;
		public String id;
		public String param1;

		public String param4;
		public String param3;
		public String param2;
		public String modifyUser;

		public String cartypeName;
		public String encodeId;
		public double modifyTime;
		public String cartypeNo;
		public String cartypeDesc;
	}
}
