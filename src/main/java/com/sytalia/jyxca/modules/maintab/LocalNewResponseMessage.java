package com.sytalia.jyxca.modules.maintab;

import com.sytalia.jyxca.common.mds.ResponsedMessage;
import com.sytalia.jyxca.core.CmdConfigCustom;

public class LocalNewResponseMessage extends ResponsedMessage
{
    public LocalNewResponseMessage()
    {
        // Id for this message type; the second argument is passed to ResponsedMessage as given.
        super(CmdConfigCustom.CMD_MESSAGE_NOTIFY_LOCAL, true);
    }
}
