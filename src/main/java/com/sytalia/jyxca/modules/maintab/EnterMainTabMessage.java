package com.sytalia.jyxca.modules.maintab;

import com.sytalia.jyxca.common.mds.ResponsedMessage;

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
        super(2002013);
    }
}
