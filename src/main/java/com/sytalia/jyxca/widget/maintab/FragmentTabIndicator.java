/*
 * One bottom-tab view: a centred TextView whose top compound drawable is the icon, plus keyed tip
 * views laid over it. Tips are added as plain children and then moved in onLayout, either onto the
 * icon's right edge or into the tab's top-right corner.
 */
package com.sytalia.jyxca.widget.maintab;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * 底部导航的一个tab：上图下文字，可加角标(tip)
 */
public class FragmentTabIndicator extends FrameLayout {

	/** 角标 */
	public static class FragmentTapTip {
		public int offsetX;
		public FragmentTabIndicator indicator;
		public int bgDayRes;
		public View view;
	}

	private TextView mTextView;
	private int mTipPosType;
	private Map<String, FragmentTapTip> mTips = new HashMap<String, FragmentTapTip>();

	public FragmentTabIndicator(Context context) {
		super(context);
		mTextView = new TextView(context);
		mTextView.setGravity(Gravity.CENTER);
		addView(mTextView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
	}

	public void setText(int resId) {
		mTextView.setText(resId);
	}

	public void setTextSize(int unit, float size) {
		mTextView.setTextSize(unit, size);
	}

	public void setTextColorResId(int resId) {
		mTextView.setTextColor(getResources().getColorStateList(resId));
	}

	public void setCompoundDrawablesTopResId(int resId) {
		mTextView.setCompoundDrawablesWithIntrinsicBounds(0, resId, 0, 0);
	}

	public void setCompoundDrawablePadding(int pad) {
		mTextView.setCompoundDrawablePadding(pad);
	}

	/** 1: 角标在图标右上角，其他: 在tab右上角 */
	public void setTipPosType(int type) {
		mTipPosType = type;
	}

	public void addTip(String key, FragmentTapTip tip) {
		// A tip with an existing key replaces the old one, and the old view is removed first.
		FragmentTapTip old = mTips.put(key, tip);
		if (old != null) {
			removeView(old.view);
		}
		// A zero resource keeps the tip view's own background.
		if (tip.bgDayRes != 0) {
			tip.view.setBackgroundResource(tip.bgDayRes);
		}
		addView(tip.view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Index 1 is the top drawable, which is the icon.
		Drawable icon = mTextView.getCompoundDrawables()[1];
		int iconWidth = icon == null ? 0 : icon.getIntrinsicWidth();
		// Type 1 aligns the tip's top with the text view, whose top holds the icon; otherwise the
		// tip sits at the tab's top.
		int tipTop = mTipPosType == 1 ? mTextView.getTop() : 0;
		for (FragmentTapTip tip : mTips.values()) {
			int w = tip.view.getMeasuredWidth();
			// Type 1 centres the tip on the icon's right edge: a width of 200, an icon of 48 and a
			// tip of 20 give (200+48)/2-10 = 114.
			int x = mTipPosType == 1 ? (getWidth() + iconWidth) / 2 - w / 2 : getWidth() - w;
			x += tip.offsetX;
			tip.view.layout(x, tipTop, x + w, tipTop + tip.view.getMeasuredHeight());
		}
	}
}
