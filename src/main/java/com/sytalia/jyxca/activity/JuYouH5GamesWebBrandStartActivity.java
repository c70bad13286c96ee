/*
 * Shows the activity coupon page from the server in a WebView, with JavaScript and built-in zoom
 * controls enabled.
 */
package com.sytalia.jyxca.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;

/**
 * 活动优惠券网页界面
 */
public class JuYouH5GamesWebBrandStartActivity extends  JDBBaseFragmentActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
       setContentView(R.layout.htm_activity);
       initView();
    }
    private void initView() {
        WebView mWebView = (WebView) findViewById(R.id.wv_html);
        // Scrollbars are drawn inside the content area, over the page.
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The address is the host from NetworkConfig plus a fixed path, so the page follows
        // whichever host the app is configured for.
        mWebView.loadUrl(NetworkConfig.getHost()+"/activity/activityCoupons/activityCouponsPage");
    }

 
}
