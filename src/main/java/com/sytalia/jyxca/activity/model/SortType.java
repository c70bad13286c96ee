/*
 * Integer codes for sort modes, with zero as the default order, plus drawable ids for the icons
 * that mark a sort as default, descending or ascending.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.NoProguard;

public class SortType implements NoProguard{

	public static final int REST_DOWN = 1; // 据我最远/降序
	public static final int TERM_DOWN = 2; // 销售期短/降序
	public static final int REST_UP = 3; // 据我最远/升序
	public static final int TERM_UP = 4; // 销售期短/升序
	public static final int AMOUNT_DOWN = 5; //价格由低到高
	public static final int AMOUNT_UP = 6; //价格由高到低
	public static final int TIME_DEFAULT=0;//默认排序
	/**
	 * These three hold resource ids from R rather than sort codes.
	 */
	public static final int DEFAULT_ICON = R.drawable.icon_triangle_home;
	public static final int DOWN_ICON = R.drawable.icon_down_home;
	public static final int UP_ICON = R.drawable.icon_up_home;
	
}
