/*
 * A ListView with a pull-down header and a load-more footer built in code. The height of the
 * header's inner layout is the visible pull distance: moves at the top grow it, a release past
 * mHeaderHeight holds it there and calls onRefresh, and stopRefresh collapses it. Pulling up at
 * the last row by more than mHeaderHeight, or tapping the footer text, calls onLoadMore through
 * startLoadMore until stopLoadMore runs.
 */
package com.sytalia.jyca.refresh.delete.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 下拉刷新、上拉(或点击底部)加载更多的ListView
 */
public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	/** 手指移动距离与头部拉开高度之比 */
	private static final float OFFSET_RADIO = 1.8f;

	private IXListViewListener mListener;
	private LinearLayout mHeaderContent;
	private TextView mHintView;
	private TextView mTimeView;
	private LinearLayout mFooterView;
	private TextView mFooterText;
	/**
	 * Refresh threshold and the height held while refreshing: 60dp, e.g. 120 px at density 2.
	 */
	private int mHeaderHeight;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;
	private boolean mFooterAdded;
	/**
	 * -1 means there is no start point yet; the next event sets one.
	 */
	private float mLastY = -1;
	/**
	 * Upward finger travel in px at the last row during one gesture.
	 */
	private float mPullUp;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderHeight = (int) (60 * getResources().getDisplayMetrics().density);

		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mHeaderContent = new LinearLayout(context);
		mHeaderContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContent.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		mHintView = new TextView(context);
		mHintView.setText("下拉刷新");
		mTimeView = new TextView(context);
		mHeaderContent.addView(mHintView);
		mHeaderContent.addView(mTimeView);
		// Starts at height 0, so the header takes no room until pulled.
		header.addView(mHeaderContent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);

		mFooterView = new LinearLayout(context);
		mFooterView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mFooterText = new TextView(context);
		mFooterText.setGravity(Gravity.CENTER);
		int pad = mHeaderHeight / 4;
		mFooterText.setPadding(pad, pad, pad, pad);
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(View.GONE);
		mFooterText.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});
		mFooterView.addView(mFooterText, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// Added only once, and before super.setAdapter so the footer is included in the adapter
		// the list shows.
		if (!mFooterAdded) {
			mFooterAdded = true;
			addFooterView(mFooterView, null, false);
		}
		super.setAdapter(adapter);
	}

	public void setXListViewListener(IXListViewListener l) {
		mListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setVisibleHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		// Enabling or disabling also clears a pending load and restores the footer label.
		mPullLoading = false;
		mFooterText.setText("查看更多");
		mFooterText.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			mHintView.setText("下拉刷新");
			setVisibleHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterText.setText("查看更多");
		}
	}

	/** 头部显示最近一次更新的时间 */
	public void setRefreshTime() {
		mTimeView.setText("最近更新: "
				+ new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date()));
	}

	private int getVisibleHeight() {
		return mHeaderContent.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderContent.getLayoutParams();
		lp.height = Math.max(0, height);
		mHeaderContent.setLayoutParams(lp);
	}

	private void startLoadMore() {
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterText.setText("正在加载…");
		if (mListener != null) {
			mListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// If no ACTION_DOWN reached this view, the first event seeds the start point.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				mPullUp = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Resizes the header only at the top, and only when it is already open or the
				// finger moves down, so an upward move on a closed header scrolls the list
				// instead.
				if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
						&& (getVisibleHeight() > 0 || deltaY > 0)) {
					// Finger travel is divided by 1.8: a 90 px pull adds 50 px of header.
					setVisibleHeight((int) (getVisibleHeight() + deltaY / OFFSET_RADIO));
					mHintView.setText(getVisibleHeight() > mHeaderHeight ? "松开刷新数据" : "下拉刷新");
					// Keeps the first row in view so the list does not scroll while the header
					// grows.
					setSelection(0);
				} else if (getLastVisiblePosition() == getCount() - 1 && deltaY < 0) {
					mPullUp -= deltaY;
				}
				break;
			default:
				// Every other action, including UP and CANCEL, ends the gesture.
				mLastY = -1;
				if (mEnablePullRefresh && !mPullRefreshing && getVisibleHeight() > mHeaderHeight) {
					mPullRefreshing = true;
					mHintView.setText("正在刷新…");
					// While refreshing, the header is held at mHeaderHeight; the next branch
					// collapses it only when no refresh is running.
					setVisibleHeight(mHeaderHeight);
					if (mListener != null) {
						mListener.onRefresh();
					}
				} else if (!mPullRefreshing) {
					setVisibleHeight(0);
				}
				if (mPullUp > mHeaderHeight) {
					startLoadMore();
				}
				mPullUp = 0;
				break;
		}
		// The list still gets every event, so normal scrolling and clicks keep working.
		return super.onTouchEvent(ev);
	}
}
