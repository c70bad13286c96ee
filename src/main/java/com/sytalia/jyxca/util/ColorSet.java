/*
 * Public-field holder for parsed text and an insertion-ordered Integer-to-String keyword map.
 */
package com.sytalia.jyxca.util;

import java.util.LinkedHashMap;

public class ColorSet {
	public String parsedText; 
	public LinkedHashMap<Integer, String> keywords; 
}
