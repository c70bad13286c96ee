package com.sytalia.jyxca.modules.maintab;

import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.common.NoProguard;
import com.sytalia.jyxca.common.lib.safe.JavaTypesHelper;

import java.util.ArrayList;

/**
 * 首页消息
 */
public class MainMessageResult extends JDBBaseResult
{
    private Data data;

    /**
     * Returns the first item whose type matches exactly, or null when there is no match or no
     * data.
     */
    public MainMessageItem getMainMessageItemByType(String type)
    {
        MainMessageItem result = null;

        if (data != null && type != null)
        {
            ArrayList<MainMessageItem> list = getData().getMessageList();

            if (list != null)
            {
                for (MainMessageItem item : list)
                {
                    // Calls equals on type, so items with a null type are never matched.
                    if (type.equals(item.getType()))
                    {
                        result = item;
                        break;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 获得总未读消息数
     */
    public int getTotalUnReadMsgCount()
    {
        // Adds up the count of every item; counts that are null or not numbers are converted by
        // JavaTypesHelper.toInt.
        int result = 0;
        if (getData() != null && getData().getMessageList() != null)
        {
            ArrayList<MainMessageItem> messageList = getData().getMessageList();
            for (MainMessageItem item : messageList)
            {
                result += JavaTypesHelper.toInt(item.getCount());
            }
        }
        return result;
    }

    public Data getData()
    {
        return data;
    }

    public void setData(Data data)
    {
        this.data = data;
    }

    /**
     * Inner class, not static, so each Data is tied to its result.
     */
    public class Data implements NoProguard
    {
        private ArrayList<MainMessageItem> messageList;

        public ArrayList<MainMessageItem> getMessageList()
        {
            return messageList;
        }

        public void setMessageList(ArrayList<MainMessageItem> messageList)
        {
            this.messageList = messageList;
        }

    }

}
