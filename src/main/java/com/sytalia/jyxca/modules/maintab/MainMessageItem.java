/*
 * Holds one home-screen message entry as four private string fields with getters only, so count
 * and time arrive as text and callers must parse them themselves.
 */
package com.sytalia.jyxca.modules.maintab;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 首页消息条目
 */
public class MainMessageItem implements NoProguard
{
    private String type;
    /**
     * 未读数
     */
    private String count;
    private String content;
    /**
     * 时间，单位秒
     */
    private String time;

    public String getType()
    {
        return type;
    }

    public String getCount()
    {
        return count;
    }

    public String getContent()
    {
        return content;
    }

    public String getTime()
    {
        return time;
    }
}
