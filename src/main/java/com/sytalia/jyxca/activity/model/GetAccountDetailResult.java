/*
 * Response model whose public Data holds a wallet balance and a private key, both as strings.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

public class  GetAccountDetailResult extends JDBBaseResult {
	
	public Data data;
	
	public class Data implements NoProguard{
		
		public String walletBalance;
		
		public String privateKey;
		
		
		
	}

}
