package com.sytalia.jyxca.network.service;

import com.sytalia.jyxca.common.mds.ResponsedMessage;

public class NetWorkChangeMessage extends ResponsedMessage{
	
	public int mState ;
	
	/**
	 * state is one of WIFI, MOBILE or UNAVAIL from NetworkChangeReceiver.
	 */
	public NetWorkChangeMessage(int state){
		super(2001121);
		mState = state;
	}
}
