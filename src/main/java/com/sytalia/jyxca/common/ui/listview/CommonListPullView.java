/*
 * Default pull header built in code: a vertical layout with a state line and a time line that
 * stays hidden until the first successful refresh. The state methods only change text, and they do
 * nothing until the view has been built through getHeaderView or createView.
 */
package com.sytalia.jyxca.common.ui.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalia.jyxca.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 默认的下拉刷新头部：状态文字和上次刷新时间
 */
public class CommonListPullView extends AbstractListPullView {

	private View mHeaderView;
	private TextView mStateText;
	private TextView mTimeText;

	public CommonListPullView(Context context) {
		super(context);
	}

	@Override
	public View createView() {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		// 10 dp of vertical padding converted to pixels; at density 2 that is 20 px.
		int pad = (int) (10 * getContext().getResources().getDisplayMetrics().density);
		layout.setPadding(0, pad, 0, pad);
		layout.setBackgroundColor(getContext().getResources().getColor(R.color.adp_pullview_background));
		mStateText = new TextView(getContext());
		mStateText.setText("下拉刷新");
		mTimeText = new TextView(getContext());
		mTimeText.setVisibility(View.GONE);
		layout.addView(mStateText);
		layout.addView(mTimeText);
		return layout;
	}

	@Override
	public View getHeaderView() {
		// Built only once so the text fields the state methods update belong to the view placed in
		// the list. createView reassigns mStateText and mTimeText, so calling it directly again
		// would point them at a new, detached view.
		if (mHeaderView == null) {
			mHeaderView = createView();
		}
		return mHeaderView;
	}

	private void setState(String text) {
		if (mStateText != null) {
			mStateText.setText(text);
		}
	}

	@Override
	public void releaseToRefresh() {
		setState("松开刷新");
	}

	@Override
	public void pullToRefresh(boolean isBack) {
		setState("下拉刷新");
	}

	@Override
	public void refreshing() {
		setState(getContext().getString(R.string.adp_loading));
	}

	@Override
	public void done(boolean success) {
		setState("下拉刷新");
		if (success) {
			// Stamps the current device time, formatted as MM-dd HH:mm, only after a success.
			setPullTime(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date()));
		}
	}

	@Override
	public void setPullTime(String time) {
		if (mTimeText != null) {
			mTimeText.setText("最后更新：" + time);
			mTimeText.setVisibility(View.VISIBLE);
		}
	}
}
