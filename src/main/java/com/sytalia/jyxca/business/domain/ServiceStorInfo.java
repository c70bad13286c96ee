/*
 * Serializable public-field record of one service store: identity, image, star rating, phone,
 * address, sales count, map address and a voucher flag.
 */
package com.sytalia.jyxca.business.domain;

import java.io.Serializable;

/**
 * 和服务店铺相关信息
 * 
 */
public class ServiceStorInfo implements Serializable {

	private static final long serialVersionUID = 6649348979077099077L;
	public String StoreId;
	public String StoreName;
	public String StoreImage;
	public double StoreStar;
	public String StorePhone;
	public String StoreAddress;
	public String StoresaleNums;
	public String StoreMapAddress;
	public boolean StoreContent;// 有无代金券
}
