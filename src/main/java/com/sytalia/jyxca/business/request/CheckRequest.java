package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.Banner;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.MyInfo;
import com.sytalia.jyxca.common.LocalSettings;
import com.sytalia.jyxca.common.lib.cache.KVCache;
import com.android.volley.Response;

/**
 * 
 * 主页接口请求
 * 
 */
public class CheckRequest extends JDBRequest {

    /**
     * Only forwards its arguments; the difference from other requests is in parse.
     */
    public CheckRequest(int method, String url,
	    Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
	super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) {
	final MyInfo myInfo = JDBUtil.GsonResolve(res, MyInfo.class);
	// An error reply or a body that is not JSON has no data part: the result, if any, is returned as
	// parsed, with the server's code and message.
	final Banner banner = myInfo != null && myInfo.getData() != null ? myInfo.getData().getOpItem() : null;
	// The red point only changes when the banner has a URL and is currently flagged to show one.
	if (banner != null && banner.getURL() != null
		&& banner.isShowRedPoint()) {
	    KVCache<String> cache = LocalSettings.sharedInstance()
		    .getReadStatusCache();
	    // The read mark is looked up by the banner's picture link, not by the URL checked above.
	    final String value = cache.get(LocalSettings.sharedInstance()
		    .getCacheKeyForBanner(banner.getPicLinkUrl()));
	    // A stored "1" means the banner has been read, so its red point is hidden before the
	    // result reaches the listener.
	    if ("1".equals(value)) {
		banner.setShowRedPoint(false);
	    }
	}
	return myInfo;
    }
}
