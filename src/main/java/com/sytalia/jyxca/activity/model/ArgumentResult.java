/*
 * Response model carrying only a string message and a string code.
 */
package com.sytalia.jyxca.activity.model;

public class ArgumentResult extends JDBBaseResult {

	public String message;
	public String code;

}
