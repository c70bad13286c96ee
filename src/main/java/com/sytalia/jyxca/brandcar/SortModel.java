/*
 * Data holder for one brand in the sorted list; SortAdapter groups rows by the first character of
 * sortLetters and builds the logo URL from IamgeName.
 */
package com.sytalia.jyxca.brandcar;

/**
 * 按拼音首字母排序的品牌
 */
public class SortModel {

	/** 品牌id */
	public String ID;
	/** 品牌logo路径(相对ImageHost) */
	public String IamgeName;
	private String name;
	private String sortLetters;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}
}
