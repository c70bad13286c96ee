/*
 * Stacks a ViewPager of tab fragments above a FragmentTabWidget and keeps the two in step: page
 * scrolls move the widget's indicator and selection, and widget selections move the pager without
 * animation. Callers add TabSpecs, call setup with a FragmentManager, then call initViewPager,
 * which builds a FragmentPagerAdapter over the spec list. An outside page listener, if set,
 * receives each pager event after the widget has been updated.
 */
package com.sytalia.jyxca.widget.maintab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 主页：上面是放各tab的Fragment的ViewPager，下面是FragmentTabWidget
 */
public class FragmentTabHost extends LinearLayout implements FragmentTabWidget.OnTabSelectionChanged {

	/**
	 * Pairs a tab's content fragment with its indicator view; addTabSpec puts the indicator into
	 * the widget.
	 */
	public static class TabSpec {
		public Fragment mContentFragment;
		public int mType;
		public FragmentTabIndicator mIndicatorView;
	}

	private TabViewPager mViewPager;
	private FragmentTabWidget mTabWidget;
	private FragmentManager mFragmentManager;
	private List<TabSpec> mTabSpecs = new ArrayList<TabSpec>();
	private ViewPager.OnPageChangeListener mOnPageChangeListener;

	public FragmentTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mViewPager = new TabViewPager(context);
		// FragmentPagerAdapter places fragments into the container by its id, so the pager built
		// in code needs one.
		mViewPager.setId(View.generateViewId());
		// Zero height with weight 1 gives the pager all the height the tab bar leaves.
		addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		mTabWidget = new FragmentTabWidget(context);
		mTabWidget.setTabSelectionListener(this);
		addView(mTabWidget, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				mTabWidget.changeLeft(position, positionOffset);
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
				}
			}

			@Override
			public void onPageSelected(int position) {
				mTabWidget.setCurrentTab(position, true);
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageSelected(position);
				}
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				if (mOnPageChangeListener != null) {
					mOnPageChangeListener.onPageScrollStateChanged(state);
				}
			}
		});
	}

	public void setup(FragmentManager fm) {
		mFragmentManager = fm;
	}

	public void setShouldDrawIndicatorLine(boolean doSo) {
		mTabWidget.setShouldDrawIndicatorLine(doSo);
	}

	public void setTabWidgetViewHeight(int height) {
		// The layout params exist because the constructor added the widget with them.
		mTabWidget.getLayoutParams().height = height;
		mTabWidget.requestLayout();
	}

	public void setTabWidgetViewPadding(int left, int top, int right, int bottom) {
		mTabWidget.setPadding(left, top, right, bottom);
	}

	public void setTabWidgetBackgroundRes(int resId) {
		mTabWidget.setBackGroundDrawableResId(resId);
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		mOnPageChangeListener = listener;
	}

	public void addTabSpec(TabSpec spec) {
		mTabSpecs.add(spec);
		mTabWidget.addView(spec.mIndicatorView);
	}

	/** 各tab加好后建立页面，limit为两侧保留的页数 */
	public void initViewPager(int limit) {
		mViewPager.setOffscreenPageLimit(limit);
		// mFragmentManager must already be set by setup; getItem and getCount read the spec list
		// live.
		mViewPager.setAdapter(new FragmentPagerAdapter(mFragmentManager) {
			@Override
			public Fragment getItem(int position) {
				return mTabSpecs.get(position).mContentFragment;
			}

			@Override
			public int getCount() {
				return mTabSpecs.size();
			}
		});
	}

	public void setCanScroll(boolean canScroll) {
		mViewPager.mCanScroll = canScroll;
	}

	public void setCurrentTab(int index) {
		// Out-of-range indexes are ignored silently.
		if (index < 0 || index >= mTabSpecs.size()) {
			return;
		}
		mTabWidget.setCurrentTab(index, true);
		// Before initViewPager only the widget moves.
		if (mViewPager.getAdapter() != null) {
			mViewPager.setCurrentItem(index, false);
		}
	}

	@Override
	public void onTabSelectionChanged(int tabIndex, boolean clicked) {
		// Widget selections go through setCurrentTab, so its bounds check applies.
		setCurrentTab(tabIndex);
	}

	private static class TabViewPager extends ViewPager {
		/**
		 * When false, both touch methods return false, so swipes are ignored while setCurrentTab
		 * still switches pages.
		 */
		boolean mCanScroll = true;

		TabViewPager(Context context) {
			super(context);
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			return mCanScroll && super.onInterceptTouchEvent(ev);
		}

		@Override
		public boolean onTouchEvent(MotionEvent ev) {
			return mCanScroll && super.onTouchEvent(ev);
		}
	}
}
