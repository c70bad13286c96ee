/*
 * ListView with an optional pull-to-refresh header and an optional footer page control. The header
 * lives in a fixed list header whose inner holder height, starting at 0, is the visible part.
 * While the first row is shown, finger moves change that height by half the finger distance and
 * tell the pull view whether it is past the refresh height. Releasing past that height starts
 * refreshing, which keeps the header open and disables dragging until completePullRefresh closes
 * it. A scroll listener reports reaching the last row when scrolling stops.
 */
package com.sytalia.jyxca.common.ui.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

/**
 * 带下拉刷新头部(AbstractListPullView)和下一页控件(AbstractListPage)的ListView
 */
public class PullableListView extends ListView {

	public interface OnScrollToBottomListener {
		void onScrollToBottom();
	}

	private AbstractListPullView mPullView;
	private AbstractListPage mNextPage;
	private OnScrollToBottomListener mOnScrollToBottomListener;
	/** 头部的可见区域，高度随手指变化 */
	private FrameLayout mHeaderHolder;
	private int mRefreshHeight;
	private boolean mRefreshing;
	private boolean mReleaseState;
	/**
	 * -1 means there is no reference point yet; raw screen coordinates are used for it.
	 */
	private float mLastY = -1;

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		mHeaderHolder = new FrameLayout(context);
		// The holder starts at height 0, so the header takes no space until it is pulled.
		header.addView(mHeaderHolder, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		addHeaderView(header, null, false);
		setHeaderDividersEnabled(false);
		setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// getCount includes the header and any footer, so the last position is the last
				// row including the footer.
				if (scrollState == SCROLL_STATE_IDLE && mOnScrollToBottomListener != null
						&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
					mOnScrollToBottomListener.onScrollToBottom();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		});
	}

	public void setPullRefresh(AbstractListPullView pullView) {
		mPullView = pullView;
		mRefreshing = false;
		mHeaderHolder.removeAllViews();
		setVisibleHeight(0);
		if (pullView != null) {
			View view = pullView.getHeaderView();
			mHeaderHolder.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			// Measured unconstrained to get its natural height; if that is 0, 50 dp is used, e.g.
			// 100 px at density 2.
			view.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			mRefreshHeight = view.getMeasuredHeight() > 0 ? view.getMeasuredHeight()
					: (int) (50 * getResources().getDisplayMetrics().density);
		}
	}

	public void setNextPage(final AbstractListPage nextPage) {
		if (mNextPage != null) {
			// Removal needs the same view object that was added, which getView keeps stable.
			removeFooterView(mNextPage.getView());
		}
		mNextPage = nextPage;
		if (nextPage != null) {
			View view = nextPage.getView();
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					nextPage.onClick();
				}
			});
			// Added as non-selectable, so taps reach the view's own click listener set above
			// rather than item clicks.
			addFooterView(view, null, false);
		}
	}

	public AbstractListPage getNextPage() {
		return mNextPage;
	}

	public void setOnSrollToBottomListener(OnScrollToBottomListener listener) {
		mOnScrollToBottomListener = listener;
	}

	/** 由代码开始刷新 */
	public void startPullRefresh() {
		if (mPullView != null) {
			startRefreshing(true);
		}
	}

	/** 刷新结束，收起头部 */
	public void completePullRefresh() {
		if (mPullView != null) {
			mRefreshing = false;
			// Always reports success, so the header's last-update time is refreshed.
			mPullView.done(true);
			setVisibleHeight(0);
		}
	}

	private void startRefreshing(boolean auto) {
		mRefreshing = true;
		mReleaseState = false;
		setVisibleHeight(mRefreshHeight);
		mPullView.refreshing();
		mPullView.onRefresh(auto);
	}

	private int getVisibleHeight() {
		return mHeaderHolder.getLayoutParams().height;
	}

	private void setVisibleHeight(int height) {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mHeaderHolder.getLayoutParams();
		// Clamped at 0 so a drag upward never produces a negative layout height.
		lp.height = Math.max(0, height);
		mHeaderHolder.setLayoutParams(lp);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mPullView == null || mRefreshing) {
			return super.onTouchEvent(ev);
		}
		// Sets a reference point for gestures whose ACTION_DOWN was not received here.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mLastY = ev.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				float deltaY = ev.getRawY() - mLastY;
				mLastY = ev.getRawY();
				// Only changes the header while the first row is shown and either the header is
				// already open or the finger moves down; an upward move with a closed header falls
				// through to normal scrolling.
				if (getFirstVisiblePosition() == 0 && (getVisibleHeight() > 0 || deltaY > 0)) {
					// Half the finger distance: a 60 px drag grows the header by 30 px.
					setVisibleHeight((int) (getVisibleHeight() + deltaY / 2));
					boolean release = getVisibleHeight() > mRefreshHeight;
					if (release && !mReleaseState) {
						mPullView.releaseToRefresh();
					} else if (!release) {
						// Passes the previous release state so the header knows when it is moving
						// back from release-to-refresh.
						mPullView.pullToRefresh(mReleaseState);
					}
					mReleaseState = release;
					// Keeps the list at its top while the header grows.
					setSelection(0);
				}
				break;
			// Up, cancel and every other action end the drag.
			default:
				mLastY = -1;
				if (getVisibleHeight() > mRefreshHeight) {
					startRefreshing(false);
				} else {
					mReleaseState = false;
					setVisibleHeight(0);
				}
				break;
		}
		return super.onTouchEvent(ev);
	}
}
