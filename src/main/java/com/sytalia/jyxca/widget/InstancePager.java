/*
 * A BaseOrderPager page that shows the inflated instance_store layout and does nothing in
 * updateView.
 */
package com.sytalia.jyxca.widget;

import android.app.Activity;
import android.view.View;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.adapter.BaseOrderPager;

public class InstancePager extends BaseOrderPager {

	public InstancePager(Activity activity) {
		super(activity);
	}

	@Override
	public View initView() {
		return View.inflate(mContext, R.layout.instance_store, null);
	}

	
	@Override
	public void updateView() {
	}

}
