package com.sytalia.jyxca.modules.maintab;

import com.sytalia.jyxca.common.mds.ResponsedMessage;
import com.sytalia.jyxca.core.CmdConfigCustom;

/**
 * 某Activity回到MainTab的事件
 */
public class EnterMainTabMessage extends ResponsedMessage
{

    /**
     * Sent whenever the main tab is shown again, from onCreate and from onNewIntent.
     */
    public EnterMainTabMessage()
    {
        super(CmdConfigCustom.CMD_ENTER_MAIN_TAB);
    }
}
