/*
 * Entry points for opening a web page by URL with an optional title. Every overload first returns
 * when the context is null or StringUtils.isNull accepts the URL. The int-title overload resolves
 * the string resource and delegates to the String-title one. The String-title overloads parse the
 * URL with UTF-8 decoding and, when no title was given, read the "jdb_title" query parameter as a
 * title.
 */
package com.sytalia.jyxca.util;

import android.content.Context;

import com.sytalia.jyxca.common.lib.util.StringHelper;
import com.sytalia.jyxca.common.lib.util.UrlUtils;

public class BrowserHelper {

	public static void startWebActivity(Context context, String url, int titleResId) {
		if (context == null || com.sytalia.jyxca.common.lib.util.StringUtils.isNull(url)) {
			return;
		}
		// getString throws Resources.NotFoundException for an id that is not a string resource.
		String title = context.getString(titleResId);
		startWebActivity(context, url, title);
	}
	
	public static void startWebActivity(Context context, String url) {
		// A null literal cannot match int, so this resolves to the String-title overload and leads
		// it to look up "jdb_title".
		startWebActivity(context, url, null);
	}

	public static void startWebActivity(Context context, String url, String title) {
		if (context == null || com.sytalia.jyxca.common.lib.util.StringUtils.isNull(url)) {
			return;
		}
		UrlUtils.HttpRequest httpRequest = UrlUtils.parseURLWithUTF8Encoding(url);
		String specialTitle = null;
		if(StringHelper.isEmpty(title)) {
			specialTitle = httpRequest.getParameter("jdb_title");
		}
	}

	/**
	 * @param context	父类Activity
	 * @param url		网页链接
	 * @param titleResId		要显示的标题
	 * @param paramMap	可设置的一些属性
	 */
	public static void startWebActivity(Context context, String url, int titleResId, final SerializableHashMap paramMap) {
		
		if (context == null || com.sytalia.jyxca.common.lib.util.StringUtils.isNull(url)) {
			return;
		}
		
	}
	
	/**
	 * @param context	父类Activity
	 * @param url		网页链接
	 * @param titleResId		要显示的标题
	 * @param rigthButton	分享按钮，或者刷新按钮
	 * @param paramMap	可设置的一些属性
	 */
	public static void startWebActivity(Context context, String url, int titleResId, int rigthButton, final SerializableHashMap paramMap) {
		
		if (context == null || com.sytalia.jyxca.common.lib.util.StringUtils.isNull(url)) {
			return;
		}
		
	}

	public static void startWebActivity(Context context, String url, String title,
									  String productId, String action) {
		if (context == null || com.sytalia.jyxca.common.lib.util.StringUtils.isNull(url)) {
			return;
		}
		UrlUtils.HttpRequest httpRequest = UrlUtils.parseURLWithUTF8Encoding(url);
		String specialTitle = null;
		if(StringHelper.isEmpty(title)) {
			specialTitle = httpRequest.getParameter("jdb_title");
		}
	}


}
