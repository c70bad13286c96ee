/*
 * Serializable record of one maintenance item: its id, name and price, a service fee, a boolean
 * content flag and an integer style code.
 */
package com.sytalia.jyxca.activity.model;

import java.io.Serializable;

public class SmallMainService implements Serializable {

	private static final long serialVersionUID = -170038752985661250L;

	public String MaintId;// 维护ID

	public String MaintName;// 维护名称

	public double MaintMoney;// 维护价格

	public boolean SerViceContent;

	public double ServiceFee;

	public int StoreServiceStyle;
}
