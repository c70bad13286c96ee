/*
 * One maintenance item with its goods ID, service name, price and image.
 */
package com.sytalia.jyxca.business.domain;

// 保养项目
public class ChildMaintStyle {
	public String GoodsId;
	public String ServiceName;
	public double ServiceMoney;
	public String ServiceIamge;
}
