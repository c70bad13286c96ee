/*
 * Public-field record for a banner activity: image URL, content text and time string.
 */
package com.sytalia.jyxca.business.domain;

public class BannerActivityInfo {

	public String ImageUrl;
	public String CarContetn;
	public String CarTime;
}
