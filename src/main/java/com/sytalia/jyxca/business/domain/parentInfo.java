/*
 * A service with its ID, name and price, holding its products as a list of chileInfo.
 */
package com.sytalia.jyxca.business.domain;

import java.util.List;

public class parentInfo {
	public String ServiceId;
	public String ServiceName;
	public double ServicePrice;
	public List<chileInfo> products;  
}
