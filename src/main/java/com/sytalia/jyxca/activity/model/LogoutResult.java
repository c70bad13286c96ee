/*
 * Adds public message and code fields to the base result.
 */
package com.sytalia.jyxca.activity.model;

/**
 * 注销结果
 */
public class LogoutResult extends JDBBaseResult {
	public String message;
	public String code;
}
