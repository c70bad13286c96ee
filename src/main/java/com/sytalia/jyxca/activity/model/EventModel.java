package com.sytalia.jyxca.activity.model;

/**
 * 主界面 广告滚动图片
 */
public class EventModel extends JDBBaseResult {
}
