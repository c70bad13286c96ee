/*
 * Order tab with three states: a network message when offline, a login prompt when logged out, and
 * otherwise four order pages switched by a radio group. upMessageDate chooses the state from a
 * fresh network check and the saved login flag. It runs when the view-scoped receiver gets its
 * broadcast and when the login activity returns data. Each page is a BaseOrderPager whose rootView
 * the adapter shows and whose updateView refreshes it when selected.
 */
package com.sytalia.jyxca.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.LoginsActivity;
import com.sytalia.jyxca.adapter.BaseOrderPager;
import com.sytalia.jyxca.core.JDBBaseFragment;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.pager.AllOrderDetailPager;
import com.sytalia.jyxca.pager.WaitDrawBackPager;
import com.sytalia.jyxca.pager.WaitPayOrderPager;
import com.sytalia.jyxca.pager.WaitServicePager;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.StringUtils;
import com.sytalia.jyxca.widget.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 个人订单的Fragment
 * 
 */
public class MessageFragment extends JDBBaseFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private NavigationBar view_navigation_bar;
	private RadioGroup rg_content;
	private TextView tvNetwork;
	private RelativeLayout rlService;
	private NoScrollViewPager vp_content;
	/**
	 * Rebuilt on every logged-in refresh. A page's index in this list is its pager position and
	 * matches its radio button.
	 */
	private ArrayList<BaseOrderPager> pagers;
	private MyPagerAdapter myPagerAdapter;
	private boolean netWorkState;
	private boolean mLoginState;

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.main_message_fragment, container, false);
		view_navigation_bar = (NavigationBar) view.findViewById(R.id.view_navigation_bar);
		view_navigation_bar.setTitleText(R.string.main_message);
		rg_content = (RadioGroup) view.findViewById(R.id.rg_content);
		tvNetwork = (TextView) view.findViewById(R.id.tv_network);
		vp_content = (NoScrollViewPager) view.findViewById(R.id.vp_content);
		rlService = (RelativeLayout) view.findViewById(R.id.button_login_service);
		// 注册广播接收者
		IntentFilter intentFilter = new IntentFilter();
		// Registered on each createView and unregistered when the view is destroyed. Not exported:
		// only this app's own broadcast (sent by NetworkChangeReceiver) reaches it.
		intentFilter.addAction("com.xiazdong");
		intentFilter.setPriority(Integer.MAX_VALUE);
		registerViewReceiver(new MyBroadCastReceiver(), intentFilter);
		return view;
	}

	/**
	 * Any result that carries data, such as from the login started with request code 30, refreshes
	 * the screen. A null intent leaves the current state unchanged.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (data != null) {
			upMessageDate();
		}
	}

	/**
	 * Offline shows only tvNetwork. Online and logged in shows the tabs and pager and rebuilds the
	 * pages. Online and logged out shows only the login prompt and wires its click. The online
	 * branch does nothing while any of the three views is still null.
	 */
	public void upMessageDate() {
		netWorkState = StringUtils.getNetWork();
		mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);
		if (!netWorkState) {
			rg_content.setVisibility(View.GONE);
			rlService.setVisibility(View.GONE);
			vp_content.setVisibility(View.GONE);
			tvNetwork.setVisibility(View.VISIBLE);
		} else {
			if ((rg_content != null) && (rlService != null) && (vp_content != null)) {
				if (mLoginState) {// 已登录
					rg_content.setVisibility(View.VISIBLE);
					rlService.setVisibility(View.GONE);
					vp_content.setVisibility(View.VISIBLE);
					tvNetwork.setVisibility(View.GONE);
					// initData recreates all four pagers and a new adapter on each call, so every
					// refresh starts again on the first page.
					initData();
				} else {// 未登录
					tvNetwork.setVisibility(View.GONE);
					rg_content.setVisibility(View.GONE);
					rlService.setVisibility(View.VISIBLE);
					vp_content.setVisibility(View.GONE);
					rlService.setOnClickListener(this);
				}
			}
		}
	}
	@Override
	public void onEnterAnimationEnd(Animation animation) {

	}
	@Override
	public void setTabIndex(int index) {

	}
	class MyBroadCastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Any "net" extra other than "netWork" counts as offline. The extra must be present,
			// since equals is called on it.
			if (intent.getAction().equals("com.xiazdong")) {
				if (intent.getStringExtra("net").equals("netWork")) {
					// This value is overwritten by the fresh StringUtils.getNetWork() check at the
					// start of upMessageDate.
					netWorkState = true;
				} else {
					netWorkState = false;
				}
				upMessageDate();
			}
		}

	}

	/**
	 * setCurrentItem(0) and check(rb_bottom_order) run before either listener is attached, so
	 * neither one triggers a refresh. That is why page 0's updateView is called directly.
	 */
	private void initData() {
		pagers = new ArrayList<BaseOrderPager>();
		pagers.add(new AllOrderDetailPager(getActivity()));
		pagers.add(new WaitPayOrderPager(getActivity()));
		pagers.add(new WaitServicePager(getActivity()));
		pagers.add(new WaitDrawBackPager(getActivity()));
		myPagerAdapter = new MyPagerAdapter();
		vp_content.setAdapter(myPagerAdapter);
		vp_content.setCurrentItem(0);
		rg_content.check(R.id.rb_bottom_order);
		// 手动调用第一页的显示
		pagers.get(0).updateView();
		rg_content.setOnCheckedChangeListener(new MyOnCheckedChangeListener());
		vp_content.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	// 设置适配器
	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * The pager's existing rootView is added each time the page is instantiated, and
		 * destroyItem only detaches it, so the same view object is reused.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			BaseOrderPager baseOrderPager = pagers.get(position);
			View rootView = baseOrderPager.rootView;
			container.addView(rootView);
			return rootView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
	class MyOnCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			// Radio button order must match the order of the pagers in the list: all, unpaid, to
			// serve, refund.
			switch (checkedId) {
				case R.id.rb_bottom_order:
					// 全部订单
					vp_content.setCurrentItem(0, false);
					break;
				case R.id.rb_bottom_newscenter:
					// 待支付订单
					vp_content.setCurrentItem(1, false);
					break;
				case R.id.rb_bottom_smartservice:
					// 待服务订单
					vp_content.setCurrentItem(2, false);
					break;
				case R.id.rb_bottom_govaffairs:
					// 退款单
					vp_content.setCurrentItem(3, false);
					break;
				default:
					break;
			}
		}
	}

	class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * The radio group moves the pager with setCurrentItem, so tab clicks also reach this
		 * listener and every tab switch refreshes the chosen page.
		 */
		@Override
		public void onPageSelected(int position) {
			// 手动调用当前页的显示
			BaseOrderPager baseOrderPager = pagers.get(position);
			baseOrderPager.updateView();
		}

	}
	@Override
	public void onPageScrollStateChanged(int arg0) {

	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {

	}
	@Override
	public void onPageSelected(int arg0) {

	}
	/**
	 * Request code 30 ties the login result back to onActivityResult, which refreshes the tab when
	 * data comes back.
	 */
	@Override
	public void onClick(View view) {
		// 登陆
		Intent in = new Intent(getActivity(), LoginsActivity.class);
		startActivityForResult(in, 30);

	}

}
