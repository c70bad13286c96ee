/*
 * Footer control whose view is built lazily once and reused; PullableListView calls onClick when
 * the footer is tapped.
 */
package com.sytalia.jyxca.common.ui.listview;

import android.view.View;

/**
 * PullableListView底部的"下一页"控件
 */
public abstract class AbstractListPage {

	private View mView;

	/** 创建控件 */
	public abstract View createView();

	/** 点击了该控件 */
	public abstract void onClick();

	/** 控件只创建一次 */
	public View getView() {
		if (mView == null) {
			mView = createView();
		}
		return mView;
	}
}
