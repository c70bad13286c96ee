/*
 * Result model that adds one public data field, whose Data type declares no fields, to the shared
 * base result.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 重置交易密码请求返回的数据结果
 * 
 * 
 */
public class ResetTradePasswordResult extends JDBBaseResult {
	
	public Data data;
	
	public class Data implements NoProguard {
		
	}
}
