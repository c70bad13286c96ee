/*
 * Base for list adapters whose rows hold a SwipeLayout: getView is final, asks the subclass to
 * build a row only when none is recycled, and passes every row through the shared item manager so
 * its open or closed state follows the position before fillValues runs.
 */
package com.sytalia.jyca.refresh.delete.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * 侧滑删除列表的Adapter：子类生成行(generateView)并填充数据(fillValues)，
 * 行的开合状态由SwipeItemMangerImpl管理
 */
public abstract class BaseSwipeAdapter extends BaseAdapter implements SwipeAdapterInterface {

	protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

	public abstract View generateView(int position, ViewGroup parent);

	public abstract void fillValues(int position, View convertView);

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = generateView(position, parent);
			mItemManger.initialize(v, position);
		} else {
			mItemManger.updateConvertView(v, position);
		}
		fillValues(position, v);
		return v;
	}
}
