/*
 * Opens the page named by the launching intent's adUrl extra in a WebView with zoom controls and
 * JavaScript turned on.
 */
package com.sytalia.jyxca.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;

/**
 * 首页广告的网页界面，打开 extra "adUrl" 的地址
 */
public class WebBrandStartActivity extends JDBBaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.htm_activity);
		WebView mWebView = (WebView) findViewById(R.id.wv_html);
		mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		mWebView.getSettings().setBuiltInZoomControls(true);
		mWebView.getSettings().setJavaScriptEnabled(true);
		// Settings are applied before loadUrl so they hold for the first page.
		mWebView.loadUrl(getIntent().getStringExtra("adUrl"));
	}
}
