package com.sytalia.jyxca.activity.model;

import java.io.Serializable;

public class MaintainCarInfo implements Serializable{

	/**
	 * Keep this value stable so stored or passed instances still deserialize.
	 */
	private static final long serialVersionUID = 5024865918604056137L;
	public String CARSERIABLE; //车系
	public String YEARSTYLE; //车年款
	public String BRANDID; //品牌id
	public String CARYEARID; //年款id
	public String CARTYPEID; //车型id
	public String CARBRAND; //汽车品牌
	/**
	 * An unset int stays 0, which reads as a small service.
	 */
	public int CarMaintStyle; //车保养类型 0 小保养 1 大保养
}
