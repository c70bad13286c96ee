package com.sytalia.jyxca.activity.model;

/**
 * 消息列表结果
 */
public class MessageState extends JDBBaseResult {
}
