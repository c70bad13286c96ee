/*
 * Shows the user's coupons in two tabs, available and history, using a TabPageIndicator over a
 * NoScrollViewPager. Each tab shows the root view of a BaseOrderPager from alst. A tab's index in
 * alst matches the index of its title in arrays. A pager refreshes through updateView when the
 * screen first shows it and each time its tab is selected.
 */
package com.sytalia.jyxca.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.adapter.BaseOrderPager;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.pager.NewComponPager;
import com.sytalia.jyxca.pager.UsedComponPager;
import com.sytalia.jyxca.widget.NoScrollViewPager;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;

/**
 * 赚钱包
 */
public class EarnBagActivity extends JDBBaseFragmentActivity {
    /**
     * Tab titles, also used as the page count; index i here names the pager at index i of alst.
     */
    private String[] arrays;
    private ArrayList<BaseOrderPager> alst;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_care_activity);
        initView();
    }


    private void initView() {
        NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
        navigationBar.setTitleText(R.string.card_money);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
        arrays = new String[]{"可用优惠券", "历史优惠券"};
        TabPageIndicator mTabPager = (TabPageIndicator) findViewById(R.id.tpi_indicator);
        NoScrollViewPager vp = (NoScrollViewPager) findViewById(R.id.vp_newsdetail_pager);
        alst = new ArrayList<BaseOrderPager>();
        // Each pass starts a new list, so after the loop alst holds exactly the two pagers from
        // the last pass, one for each title.
        for (int i = 0; i < arrays.length; i++) {
            alst = new ArrayList<BaseOrderPager>();
            alst.add(new NewComponPager(mContext));
            alst.add(new UsedComponPager(mContext));
        }
        vp.setAdapter(new MyPagerAdapter());

        // The indicator builds its tabs from the adapter's page titles, so the adapter must be set
        // on the pager first.
        mTabPager.setViewPager(vp);

        vp.setCurrentItem(0);
        // The first page is refreshed by hand because onPageSelected does not fire for the page
        // shown at start.
        alst.get(0).updateView();
        mTabPager.setOnPageChangeListener(new MyOnPageChangeLister());
    }

    public class MyOnPageChangeLister implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageSelected(int position) {
            // Refreshes a page each time it is selected, so returning to a tab reloads its
            // content.
            alst.get(position).updateView();
        }
    }

    class MyPagerAdapter extends PagerAdapter {

        @Override
        public CharSequence getPageTitle(int position) {
            return arrays[position];
        }

        @Override
        public int getCount() {
            return arrays.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The pager's root view is both added to the container and returned as the page key,
            // so isViewFromObject can compare by identity.
            BaseOrderPager pager = alst.get(position);
            View view = pager.rootView;
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

}
