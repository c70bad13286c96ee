/*
 * Plain holder pairing a car name with a car type id string.
 */
package com.sytalia.jyxca.activity.model;

public class CarTypeInfo {
	     public String CarName;
	     public String CarTypeId;
}
