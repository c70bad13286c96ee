/*
 * One product with its ID, logo, goods name and current price.
 */
package com.sytalia.jyxca.business.domain;

// 具体的项目及价格
public class chileInfo{
	public String id;
	public String logo;
	public String goodsName;
	public double nowPrice;
}
