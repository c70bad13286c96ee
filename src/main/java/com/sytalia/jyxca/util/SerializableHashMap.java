/*
 * Wraps a HashMap in a Serializable holder so the map can travel as one Intent extra; getMap
 * returns the live map, and serialization succeeds only if every stored value is serializable too.
 */
package com.sytalia.jyxca.util;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可放进 Intent 的参数表
 */
public class SerializableHashMap implements Serializable {
	private static final long serialVersionUID = 1L;
	private HashMap<String, Object> map = new HashMap<String, Object>();

	public HashMap<String, Object> getMap() {
		return map;
	}
}
