/*
 * Result model holding a private Data and a private Error; getError and setError override the base
 * versions so they read and write this class's own error field.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

public class SingleDeviceLoginResult extends JDBBaseResult {

	public class Data implements NoProguard {

	}

	public Data getData() {
		return data;
	}

	@Override
	public Error getError() {
		return error;
	}

	public void setData(Data data) {
		this.data = data;
	}

	@Override
	public void setError(Error error) {
		this.error = error;
	}

	private Data data;
	private Error error;
}
