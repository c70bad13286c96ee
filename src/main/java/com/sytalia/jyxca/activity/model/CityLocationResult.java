/*
 * Response model with a code, a message and a list of CityData entries, each holding an id and a
 * name.
 */
package com.sytalia.jyxca.activity.model;

import java.util.List;

public class CityLocationResult extends JDBBaseResult {

	public String code;
	public String message;
	public List<CityData> datas;

	public class CityData {
		public String id;
		public String name;
	}

}
