package com.sytalia.jyxca.modules.appswitch;

import com.sytalia.jyxca.common.mds.ResponsedMessage;
import com.sytalia.jyxca.core.CmdConfigCustom;

public class AppEnterSwitchMessage extends ResponsedMessage {
	public static final boolean ENTER_FORHEAD = true;
	public static final boolean ENTER_BACKGROUND = false;

	/**
	 * True means the app came to the foreground, false means it went to the background.
	 */
	public boolean mEnterType = false;

	public AppEnterSwitchMessage(boolean enterType) {
		// CMD_APP_ENTER_SWTICH is the message id that registerAppEnterSwitch listens on, so both must stay
		// equal.
		super(CmdConfigCustom.CMD_APP_ENTER_SWTICH);
		mEnterType = enterType;
	}
	
}
