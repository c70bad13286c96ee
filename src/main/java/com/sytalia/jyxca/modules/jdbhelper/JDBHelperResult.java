package com.sytalia.jyxca.modules.jdbhelper;

import android.text.TextUtils;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseListResult;
import com.sytalia.jyxca.common.NoProguard;

import java.util.ArrayList;
import java.util.List;

public class JDBHelperResult extends JDBBaseListResult<JDBHelperResult, JDBHelperResult.MessageContent>
{

    /**
     * Read flag values as stored in MessageContent.hasRead.
     */
    public static final String HAS_READ = "1";//HasRead
    public static final String NOT_READ = "0";
    public static final String TRADETYPE_EARN = "0";//tradeType
    public static final String TRADETYPE_BORROW = "1";
    public static final String TRADETYPE_LEND = "2";
    public static final String TRADETYPE_CHANGE = "3";

    private Data data;

    public Data getData()
    {
        return data;
    }

    public void setData(Data data)
    {
        this.data = data;
    }

    @Override
    public boolean hasMore()
    {
        // Only a hasMore value of exactly 1 means another page exists; any other value or missing
        // data ends paging.
        return data != null && 1 == data.getHasMore();
    }

    @Override
    public String getLastId()
    {
        // "-1" is returned when there is no data or the list is empty, and is sent as the start
        // value for the next request.
        String lastId;

        if (data == null)
        {
            lastId = "-1";
        } else
        {
            ArrayList<MessageContent> list = data.getTradeList();

            if (list == null || list.isEmpty())
            {
                lastId = "-1";
            } else
            {
                // The last element is always a real message, because section headers are only
                // placed before messages.
                lastId = list.get(list.size() - 1).getMessageID();
            }
        }

        return lastId;
    }

    /**
     * 与下一页的数据合并
     */
    @Override
    public void mergeData(JDBHelperResult nextPageData)
    {
        super.mergeData(nextPageData);

        if (data != null)
        {
            if (nextPageData != null && nextPageData.getData() != null)
            {
                ArrayList<MessageContent> nextPage = nextPageData.getData().getTradeList();

                // The flag is taken from the newest page, so the last page loaded decides whether
                // paging continues.
                data.setHasMore(nextPageData.getData().getHasMore());

                if (nextPage != null && !nextPage.isEmpty())
                {
                    if (data.getTradeList() != null)
                    {
                        // If this page has no list yet, the next page's items are dropped rather
                        // than becoming the list.
                        data.getTradeList().addAll(nextPage);
                    }
                }
            } else
            {
                // A missing next page stops further paging instead of leaving the old flag set.
                data.setHasMore(0);
            }
        }
    }

    @Override
    public List<MessageContent> getElements()
    {

        return data == null ? null : data.getTradeList();
    }

    /**
     * 按时间分组
     */
    public List<MessageContent> groupByTime()
    {
        // Stays null when there is no data, so callers must handle a null return.
        ArrayList<MessageContent> newList = null;
        if (data != null)
        {
            /*当前界面数据按时间分组*/
            ArrayList<MessageContent> list = data.getTradeList();
            // Old headers are cleared first so a regrouped list never holds two headers for the
            // same day.
            list = clearIndexSection(list);
            newList = new ArrayList<MessageContent>();
            String preTime = null;

            if (list != null && !list.isEmpty())
            {
                for (int i = 0; i < list.size(); i++)
                {
                    MessageContent message = list.get(i);
                    if (message != null)
                    {
                        message.setSection(false);
                        String nextTime = message.getTime();

                        if (!TextUtils.isEmpty(nextTime))
                        {
                            nextTime = JDBUtil.getOnDate(nextTime);
                        }

                        // A header is added only when the day changes; for example items on day A,
                        // A, B give header A, A, A, header B, B.
                        if (!TextUtils.isEmpty(nextTime) && !nextTime.equals(preTime))
                        {
                            //创建一个分割线对象
                            MessageContent indexMessage = new MessageContent();
                            indexMessage.setTime(message.getTime());
                            indexMessage.setSection(true);
                            newList.add(indexMessage);
                        }

                        // Items with no time still update preTime, so the next dated item always
                        // starts a new header.
                        preTime = nextTime;
                        newList.add(message);
                    }
                }
            }

            // 如果第一个分组是当天的，那么移除头部项
            if (newList.size() > 0)
            {
                MessageContent firstMessage = newList.get(0);
                if (firstMessage != null && firstMessage.isSection())
                {
                    String time = JDBUtil.getOnDate(firstMessage.getTime());
                    // The current time is passed in seconds, which assumes message times use the
                    // same unit.
                    String todayDate = JDBUtil.getOnDate("" + (System.currentTimeMillis() / 1000));

                    if (!TextUtils.isEmpty(time) && time.equals(todayDate))
                    {
                        // Only the leading header is dropped, and only if it is today's; later
                        // headers stay.
                        newList.remove(0);
                    }
                }
            }

            data.setTradeList(newList);
        }

        return newList;
    }

    /*清理section项*/
    private ArrayList<MessageContent> clearIndexSection(ArrayList<MessageContent> list)
    {
        if (list != null && !list.isEmpty())
        {
            for (int i = 0; i < list.size(); )
            {
                MessageContent message = list.get(i);

                if (message.isSection())
                {
                    list.remove(i);
                    // Restarts the scan from the start after each removal; this gives the right
                    // result but costs more on long lists.
                    i = 0;
                } else
                {
                    i++;
                }
            }
        }

        return list;
    }

    /**
     * NoProguard keeps the field names so Gson can map the JSON.
     */
    public static class Data implements NoProguard
    {
        private int hasMore;
        private ArrayList<MessageContent> tradeList;

        public int getHasMore()
        {
            return hasMore;
        }

        public void setHasMore(int hasMore)
        {
            this.hasMore = hasMore;
        }

        public ArrayList<MessageContent> getTradeList()
        {
            return tradeList;
        }

        public void setTradeList(ArrayList<MessageContent> tradeList)
        {
            this.tradeList = tradeList;
        }

    }


    public static class MessageContent implements NoProguard
    {

        private String tradeType;
        private String title;
        private String content;
        private String time;
        private String productID;
        private String orderID;
        private String messageID;
        /**
         * isSection marks a day header added by groupByTime; it holds only a time and is not a
         * server message.
         */
        private boolean isSection;
        private boolean isChecked;
        private String hasRead;

        public MessageContent()
        {

        }

        public String getTradeType()
        {
            return tradeType;
        }

        public void setTradeType(String tradeType)
        {
            this.tradeType = tradeType;
        }

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getContent()
        {
            return content;
        }

        public void setContent(String content)
        {
            this.content = content;
        }

        public String getTime()
        {
            return time;
        }

        public void setTime(String time)
        {
            this.time = time;
        }

        public String getProductID()
        {
            return productID;
        }

        public void setProductID(String productID)
        {
            this.productID = productID;
        }

        public String getOrderID()
        {
            return orderID;
        }

        public void setOrderID(String orderID)
        {
            this.orderID = orderID;
        }

        public String getMessageID()
        {
            return messageID;
        }

        public void setMessageID(String messageID)
        {
            this.messageID = messageID;
        }

        public boolean isSection()
        {
            return isSection;
        }

        public void setSection(boolean isSection)
        {
            this.isSection = isSection;
        }

        public boolean isChecked()
        {
            return isChecked;
        }

        public void setChecked(boolean isChecked)
        {
            this.isChecked = isChecked;
        }

        public String getHasRead()
        {
            return hasRead;
        }

        public void setHasRead(String hasRead)
        {
            this.hasRead = hasRead;
        }


    }
}
