/*
 * Response model holding one private Data payload, which declares no fields and implements
 * NoProguard.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

public class AddEntryInfoResult extends JDBBaseResult {
	
	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	public class Data implements NoProguard {
		
	}
}
