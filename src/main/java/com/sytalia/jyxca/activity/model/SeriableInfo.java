package com.sytalia.jyxca.activity.model;

/**
 * 爱车界面中的某品牌某汽车车系信息
 * 
 * 
 */
public class SeriableInfo{

	/**
	 * 爱车品牌ID
	 */
	public String SERIABLEID;
	
	/**
	 * 爱车车系名称
	 */
	public String CARTYPENAEM;
	
}
