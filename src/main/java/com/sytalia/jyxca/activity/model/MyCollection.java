package com.sytalia.jyxca.activity.model;

/**
 * 收藏产品结果
 */
public class MyCollection extends JDBBaseResult {
}
