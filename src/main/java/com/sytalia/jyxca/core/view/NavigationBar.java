/*
 * Top bar built in code as a RelativeLayout: left and right horizontal containers pinned to the
 * sides, with the title centered in the whole bar. Buttons are text views appended to one side in
 * call order. The back button is a text button labelled with an arrow and the back string.
 */
package com.sytalia.jyxca.core.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalia.jyxca.R;

/**
 * 页面顶部的导航栏：居中标题，左右两侧放按钮
 */
public class NavigationBar extends RelativeLayout {

	public enum ControlAlign {
		HORIZONTAL_LEFT, HORIZONTAL_RIGHT
	}

	public enum ControlType {
		BACK_BUTTON
	}

	private final TextView mTitle;
	private final LinearLayout mLeft;
	private final LinearLayout mRight;

	public NavigationBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundResource(R.drawable.bg_navigation_bar);
		mLeft = new LinearLayout(context);
		mLeft.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams left = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		left.addRule(ALIGN_PARENT_LEFT);
		addView(mLeft, left);
		mRight = new LinearLayout(context);
		mRight.setGravity(Gravity.CENTER_VERTICAL);
		RelativeLayout.LayoutParams right = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		right.addRule(ALIGN_PARENT_RIGHT);
		addView(mRight, right);
		mTitle = new TextView(context);
		mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		mTitle.setTextColor(getResources().getColor(R.color.cp_cont_e));
		RelativeLayout.LayoutParams title = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		title.addRule(CENTER_IN_PARENT);
		// Added last, so the title draws above the side containers.
		addView(mTitle, title);
	}

	public void setTitleText(int resId) {
		mTitle.setText(resId);
	}

	public void setTitleText(String title) {
		mTitle.setText(title);
	}

	/**
	 * 返回按钮默认关闭所在页面
	 */
	public View addSystemImageButton(ControlAlign align, ControlType type) {
		// The default listener casts the context to Activity, so a bar created from another kind
		// of context throws ClassCastException when the button is tapped.
		return addSystemImageButton(align, type, new OnClickListener() {
			@Override
			public void onClick(View v) {
				((Activity) getContext()).finish();
			}
		});
	}

	/**
	 * 给出的监听代替默认的关闭页面
	 */
	public View addSystemImageButton(ControlAlign align, ControlType type, OnClickListener listener) {
		return addTextButton(align, "〈 " + getContext().getString(R.string.back), listener);
	}

	public TextView addTextButton(ControlAlign align, String text, OnClickListener listener) {
		TextView button = new TextView(getContext());
		// 12 dp of horizontal padding, 24 px at density 2.
		int padding = (int) (12 * getResources().getDisplayMetrics().density);
		button.setPadding(padding, 0, padding, 0);
		button.setGravity(Gravity.CENTER_VERTICAL);
		button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		button.setTextColor(getResources().getColor(R.color.theme));
		button.setText(text);
		button.setOnClickListener(listener);
		(align == ControlAlign.HORIZONTAL_LEFT ? mLeft : mRight).addView(button, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		return button;
	}
}
