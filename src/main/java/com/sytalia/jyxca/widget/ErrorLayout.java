/*
 * Error view that inflates a fixed icon-and-text layout into itself and lets callers replace the
 * icon and the tip text.
 */
package com.sytalia.jyxca.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalia.jyxca.R;

public class ErrorLayout extends LinearLayout {
	private ImageView mErrorIcon;
	private TextView mErrorTip;

	public ErrorLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.error_layout, this, true);
		initView();
	}
	
	/**
	 * Both lookups depend on the inflation in the constructor having run first.
	 */
	private void initView() {
		mErrorIcon = (ImageView) findViewById(R.id.iv_icon);
		mErrorTip = (TextView) findViewById(R.id.tv_error_tip);
	}
	
	public void setErrorIcon(int resId) {
		mErrorIcon.setImageResource(resId);
	}
	
	public void setErrorTip(String text) {
		mErrorTip.setText(text);
	}
	
	/**
	 * Takes a string resource id, unlike setErrorTip(String), which takes the text itself.
	 */
	public void setErrorTip(int resId) {
		mErrorTip.setText(resId);
	}
}
