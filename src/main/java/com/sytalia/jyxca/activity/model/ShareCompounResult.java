/*
 * Result model that adds only a code string to the base result.
 */
package com.sytalia.jyxca.activity.model;

public class ShareCompounResult extends JDBBaseResult {

	public String code;
}
