/*
 * Public-field record of one notification: ID, name, type, content, and creation and modification
 * times.
 */
package com.sytalia.jyxca.business.domain;

/**
 * 消息详情
 * 
 */
public class MessageNotifyInfo {
	public String NotifyMessageId;
	public String notificationName;
	public String notificationType;// 消息固定类型
	public String notificationContent;
	public String createTime;
	public String modifyTime;

}
