// Stand-in for ShareSDK's OnekeyShare: no share sheet; keeps what was set and the last one shown.
package cn.sharesdk.onekeyshare;

import android.content.Context;

public class OnekeyShare {
	private static volatile OnekeyShare lastShown;

	private String title;
	private String text;
	private String imagePath;
	private String url;

	public void disableSSOWhenAuthorize() {}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setText(String text) {
		this.text = text;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	/**
	 * Unlike ShareSDK's OnekeyShare, which opens a share menu, show here only records this
	 * instance as the last one shown.
	 */
	public void show(Context context) {
		lastShown = this;
	}

	public static OnekeyShare getLastShown() {
		return lastShown;
	}

	public String getTitle() {
		return title;
	}

	public String getText() {
		return text;
	}

	public String getImagePath() {
		return imagePath;
	}

	public String getUrl() {
		return url;
	}
}
