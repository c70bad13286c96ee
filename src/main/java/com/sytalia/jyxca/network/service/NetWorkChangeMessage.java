/*
 * Message carrying one of NetworkChangeReceiver's state codes under the network-change command.
 */
package com.sytalia.jyxca.network.service;

import com.sytalia.jyxca.common.mds.ResponsedMessage;
import com.sytalia.jyxca.core.CmdConfigCustom;

public class NetWorkChangeMessage extends ResponsedMessage{
	
	public int mState ;
	
	public NetWorkChangeMessage(int state){
		super(CmdConfigCustom.CMD_NETWORK_CHANGE);
		mState = state;
	}
}
