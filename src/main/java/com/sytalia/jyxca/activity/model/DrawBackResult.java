/*
 * Response model with a string code and a datas payload kept as a raw string.
 */
package com.sytalia.jyxca.activity.model;

public class DrawBackResult extends JDBBaseResult{
	
	public String code;
	public String datas;
}
