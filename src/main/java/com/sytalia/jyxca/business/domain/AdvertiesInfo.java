/*
 * Public-field record of an advert's image URL, title, content and parameter.
 */
package com.sytalia.jyxca.business.domain;

public class AdvertiesInfo {

	public String IamgeUrl;
	public String IamgeTitle;
	public String IamgeContent;
	public String ImageParam;
}
