/*
 * One banner entry: a url, a picture link url, and a red-dot flag that is the only field with a
 * setter, so callers can toggle it.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 运营位
 */
public class Banner implements NoProguard {

    private String url;
    private String picLinkUrl;
    /**
     * 是否显示小红点
     */
    private boolean showRedPoint;

    public String getURL() {
        return url;
    }

    public String getPicLinkUrl() {
        return picLinkUrl;
    }

    public boolean isShowRedPoint() {
        return showRedPoint;
    }

    public void setShowRedPoint(boolean showRedPoint) {
        this.showRedPoint = showRedPoint;
    }
}
