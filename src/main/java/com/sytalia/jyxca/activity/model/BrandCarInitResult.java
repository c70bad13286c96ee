/*
 * Serializable response model with a code, a message and a list of BrandCar records; toString
 * prints the three top-level fields, and the list is rendered by its own toString.
 */
package com.sytalia.jyxca.activity.model;

import java.io.Serializable;
import java.util.List;

public class BrandCarInitResult extends JDBBaseResult implements Serializable {

	private static final long serialVersionUID = 1L;

	@Override
	public String toString() {
		return "BrandCarInitResult [code=" + code + ", message=" + message
				+ ", datas=" + datas + "]";
	}

	public String code;

	public String message;

	public List<BrandCar> datas;

	/**
	 * BrandCar declares no toString, so its entries print as default object strings inside the
	 * toString output.
	 */
	public class BrandCar {

		public String brandNo;
		public String encodeId;
		public String brandDesc;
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

}
