/*
 * Serializable push payload with no logic of its own, its public fields grouped in the nested aps
 * and ext objects.
 */
package com.sytalia.jyxca.network.service;

import java.io.Serializable;

public class PushMessage implements Serializable{
	/**
	 * A fixed id keeps serialized data readable across builds as long as the fields stay
	 * compatible.
	 */
	private static final long serialVersionUID = 2383687735427435557L;
		
		public static class _APS implements Serializable{
			public String alert;
			public int badge;
			public String sound;
		}
		
		public static class _EXT implements Serializable{
			public String orderID;
			public String productID;
			public String subtype;
			public String url;
			public String count;
		}
		
		public _APS aps;
		public _EXT ext;
}
