/*
 * Wraps a PagerAdapter so the pager sees a large fixed page count while each page call goes to the
 * wrapped adapter at position modulo its real count; with no real pages it reports 0.
 */
package com.sytalia.jyxca.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 把真实的PagerAdapter包成页数很大的循环Adapter，第position页对应真实的position % 真实页数
 */
public class InfiniteLoopViewPagerAdapter extends PagerAdapter {

	/** 页数上限，乘以页宽也不会溢出int */
	private static final int MAX_COUNT = 100000;

	private PagerAdapter adapter;

	public InfiniteLoopViewPagerAdapter(PagerAdapter adapter) {
		this.adapter = adapter;
	}

	public int getRealCount() {
		return adapter.getCount();
	}

	@Override
	public int getCount() {
		return getRealCount() == 0 ? 0 : MAX_COUNT;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 real pages, page 7 becomes real page 1.
		return adapter.instantiateItem(container, position % getRealCount());
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		adapter.destroyItem(container, position % getRealCount(), object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return adapter.isViewFromObject(view, object);
	}
}
