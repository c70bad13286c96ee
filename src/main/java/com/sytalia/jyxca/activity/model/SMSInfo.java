package com.sytalia.jyxca.activity.model;

/**
 * 短信发送结果
 */
public class SMSInfo extends JDBBaseResult {
}
