/*
 * Base for a pull-to-refresh header. PullableListView calls its state methods as the drag goes on,
 * and calls onRefresh when refreshing starts, which forwards to the registered listener if one is
 * set. Subclasses supply the view and what each state shows.
 */
package com.sytalia.jyxca.common.ui.listview;

import android.content.Context;
import android.view.View;

/**
 * PullableListView的下拉刷新头部，列表在各状态回调它
 */
public abstract class AbstractListPullView {

	public interface ListPullRefreshListener {
		/**
		 * @param auto 是否由代码(而非手势)触发
		 */
		void onListPullRefresh(boolean auto);
	}

	private Context mContext;
	private ListPullRefreshListener mListener;

	public AbstractListPullView(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public void setListPullRefreshListener(ListPullRefreshListener listener) {
		mListener = listener;
	}

	/**
	 * Package-private, so only PullableListView in this package triggers it; with no listener set
	 * it does nothing.
	 */
	void onRefresh(boolean auto) {
		if (mListener != null) {
			mListener.onListPullRefresh(auto);
		}
	}

	public abstract View createView();

	/** 列表头部使用的控件 */
	public abstract View getHeaderView();

	/** 拉过了刷新距离 */
	public abstract void releaseToRefresh();

	/**
	 * 下拉中，未到刷新距离
	 *
	 * @param isBack 是否从"松开刷新"退回
	 */
	public abstract void pullToRefresh(boolean isBack);

	public abstract void refreshing();

	public abstract void done(boolean success);

	public abstract void setPullTime(String time);
}
