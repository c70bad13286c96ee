/*
 * Pages a ViewPager through a list of JDBBaseFragment instances held by reference; getItem returns
 * null at or past the end, and getCount treats a null list as empty.
 */
package com.sytalia.jyxca.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sytalia.jyxca.core.JDBBaseFragment;

import java.util.ArrayList;

public class MainViewPagerAdapter extends FragmentStatePagerAdapter {
	private ArrayList<JDBBaseFragment> mFlist = new ArrayList<JDBBaseFragment>();

	public MainViewPagerAdapter(FragmentManager fm, ArrayList<JDBBaseFragment> list) {
		super(fm);
		mFlist = list;
	}

	@Override
	public Fragment getItem(int position) {
		if (mFlist == null || position >= mFlist.size()) {
			return null;
		}
		return mFlist.get(position);
	}

	@Override
	public int getCount() {
		return mFlist == null ? 0 : mFlist.size();
	}
}
