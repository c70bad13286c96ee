/*
 * Contact holding a name and a phone number string, which lazily caches a numeric form of that
 * number.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;
import com.sytalia.jyxca.util.Util4Phone;

public class ContactUser implements NoProguard {
	private String name;
	private String phoneNumber;
	/**
	 * -1 marks the cached number as not yet computed.
	 */
	private long _phoneNum = -1;

	public ContactUser(String customerName, String telphoneNum) {
		super();
		this.name = customerName;
		this.phoneNumber = telphoneNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String customerName) {
		this.name = customerName;
	}

	public String getTelphoneNum() {
		return phoneNumber;
	}

	public void setTelphoneNum(String telphoneNum) {
		this.phoneNumber = telphoneNum;
		// Resetting the cache forces the next getTelphoneNumInLong call to convert the new number.
		_phoneNum = -1;
	}

	public long getTelphoneNumInLong() {
		// If the conversion itself returns -1, nothing is cached and the number is converted again
		// on each call.
		if (_phoneNum == -1) {
			_phoneNum = Util4Phone.phoneNumToLong(phoneNumber);
		}
		return _phoneNum;
	}
}
