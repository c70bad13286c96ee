/*
 * Response for deleting a message, holding the server's code and message strings.
 */
package com.sytalia.jyxca.activity.model;

/**
 * 删除聚优消息数据Bean
 */
public class JuYouDeleteNotifyMessageResult extends JDBBaseResult {
    public String code;
    public String message;
}
