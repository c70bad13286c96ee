/*
 * Result model carrying message, code and a datas payload; setData and getData read and write
 * datas, since no field named data exists here.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

public class SaveLoveCarDetailResult extends JDBBaseResult {
	public String message;
	public String code;
	public Data datas;

	public void setData(Data data) {
		this.datas = data;
	}

	public Data getData() {
		return datas;
	}

	public class Data implements NoProguard {

	}
}
