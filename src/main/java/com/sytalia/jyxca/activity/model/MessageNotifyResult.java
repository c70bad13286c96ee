/*
 * System message list response: datas holds one DataMessage per notification, and total is a
 * separate count sent by the server, not computed from datas.
 */
package com.sytalia.jyxca.activity.model;

import java.util.List;

/**
 * 系统消息数据Bean
 */
public class MessageNotifyResult extends JDBBaseResult {

    public String code;
    public String message;
    public int total;
    public List<DataMessage> datas;

    public class DataMessage {
        public String id;
        public String notificationName;
        public String notificationContent;
        public String notificationType;
        public String createTime;
        public String modifyTime;
    }
}
