/*
 * Plain holder pairing a car type id with a car type string.
 */
package com.sytalia.jyxca.activity.model;

public class CraTypeInfo {

	public String CarTypeId;
	public String CarType;
	
}
