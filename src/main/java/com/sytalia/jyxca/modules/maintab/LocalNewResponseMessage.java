package com.sytalia.jyxca.modules.maintab;

import com.sytalia.jyxca.common.mds.ResponsedMessage;

public class LocalNewResponseMessage extends ResponsedMessage
{
    public LocalNewResponseMessage()
    {
        // Id for this message type; the second argument is passed to ResponsedMessage as given.
        super(2001124, true);
    }
}
