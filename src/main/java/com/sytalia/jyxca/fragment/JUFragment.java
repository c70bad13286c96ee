/*
 * Home tab with an auto-advancing ad banner and eight service tiles. createView wires the tiles,
 * builds the Handler and sends the ad request. A response with code "1000" fills alstAd, rebuilds
 * the indicator dots and attaches a looping adapter to the banner, which then replaces the plain
 * ViewPager. resume and pause start and stop the Handler's delayed message 0, which advances the
 * banner one page every sleepTime ms while isRun is true and isDown is false. The phone and share
 * tiles open fixed screens; the six car tiles read the saved login state and open one of two
 * activities with the tile's index.
 */
package com.sytalia.jyxca.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.BrandCarActivity;
import com.sytalia.jyxca.activity.JuYouShareCompounActivity;
import com.sytalia.jyxca.activity.LoveCarActivity;
import com.sytalia.jyxca.activity.WebBrandStartActivity;
import com.sytalia.jyxca.activity.model.GetAdvertiesDetailResult;
import com.sytalia.jyxca.adapter.InfiniteLoopViewPagerAdapter;
import com.sytalia.jyxca.business.domain.AdvertiesInfo;
import com.sytalia.jyxca.business.request.GetAdvertiesRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.getBannerPictureRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.sytalia.jyxca.core.JDBBaseFragment;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.modules.getBannerPictureResult;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.widget.InfiniteLoopViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 聚优Fragment
 * 
 */
public final class JUFragment extends JDBBaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

	private View view;
	/**
	 * Plain pager that is visible until ads load; parseAdData hides it once a code-1000 response
	 * arrives.
	 */
	private ViewPager viewPager;
	/**
	 * The looping banner. The Handler pages it, and it gets a new adapter on every successful ad
	 * response.
	 */
	private InfiniteLoopViewPager mViewPager;
	private NavigationBar view_navigation_bar;
	private LinearLayout ll_dian;
	private ImageView imageView;
	DisplayImageOptions options;
	/**
	 * Holds the ads from the last successful response. The page adapter, the dots and
	 * onPageSelected all size themselves from this list.
	 */
	private List<AdvertiesInfo> alstAd = new ArrayList<AdvertiesInfo>();
	/**
	 * Delay in milliseconds between automatic banner advances and before the first tick after
	 * resume.
	 */
	private int sleepTime = 3000;
	private InfiniteLoopViewPagerAdapter pagerAdapter;
	/**
	 * True between resume and pause. While it is false, neither message re-posts the next tick.
	 */
	public boolean isRun = false;
	/**
	 * While this is true the tick is not re-posted, so auto-advance stops until a message 1
	 * arrives with it false again, or until resume.
	 */
	public boolean isDown = false;
	private Handler mHandler;
	/**
	 * Refreshed from shared preferences on every tile click, so a login made elsewhere takes
	 * effect without rebuilding the view.
	 */
	private boolean mLoginState;
	// 轮播的指示点
	private ArrayList<ImageView> alstImage = new ArrayList<ImageView>();

	@Override
	protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.main_ju_fragment, null);
		// Shared image options: the default banner drawable is shown while loading, for empty URLs
		// and on failure, and loaded images are cached in memory and on disk.
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.ico_banner)
				.showImageForEmptyUri(R.drawable.ico_banner).showImageOnFail(R.drawable.ico_banner).cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true).build();
		view_navigation_bar = (NavigationBar) view.findViewById(R.id.view_navigation_bar);
		LinearLayout service_1_left = (LinearLayout) view.findViewById(R.id.service_1_left);
		LinearLayout service_1_right = (LinearLayout) view.findViewById(R.id.service_1_right);
		LinearLayout service_2_left = (LinearLayout) view.findViewById(R.id.service_2_left);
		LinearLayout service_2_center = (LinearLayout) view.findViewById(R.id.service_2_center);
		LinearLayout service_2_right = (LinearLayout) view.findViewById(R.id.service_2_right);
		LinearLayout service_3_left = (LinearLayout) view.findViewById(R.id.service_3_left);
		LinearLayout service_3_center = (LinearLayout) view.findViewById(R.id.service_3_center);
		LinearLayout service_3_right = (LinearLayout) view.findViewById(R.id.service_3_right);
		ll_dian = (LinearLayout) view.findViewById(R.id.banner_container);
		service_1_left.setOnClickListener(this);
		service_1_right.setOnClickListener(this);
		service_2_left.setOnClickListener(this);
		service_2_center.setOnClickListener(this);
		service_2_right.setOnClickListener(this);
		service_3_left.setOnClickListener(this);
		service_3_center.setOnClickListener(this);
		service_3_right.setOnClickListener(this);
		// The Handler must exist before the ad request goes out, because parseAdData hands
		// mHandler to the banner when the response arrives.
		initHandler();
		initData();
		view_navigation_bar.setTitleText(R.string.main_jdb);

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		mViewPager = (InfiniteLoopViewPager) view.findViewById(R.id.banner);
		// Kept hidden until parseAdData receives code 1000, so a failed or ignored response leaves
		// only the plain pager showing.
		mViewPager.setVisibility(View.GONE);
		return view;
	}
	private void initHandler() {
		// handler
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message 0 advances one page and re-posts itself. Message 1 only restarts the
				// chain without an immediate jump. Both stop re-posting once isRun is false or
				// isDown is true, which ends the loop.
				switch (msg.what) {
					case 0:
						// The index only grows here. onPageSelected reduces it modulo the ad count
						// to pick the highlighted dot.
						mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1, true);
						if (isRun && !isDown) {
							sendEmptyMessageDelayed(0, sleepTime);
						}
						break;
					case 1:
						if (isRun && !isDown) {
							sendEmptyMessageDelayed(0, sleepTime);
						}
						break;
					default:
						break;
				}
			}
		};
	}
	private void initData() {
		SendAdDetail();
	}
	/**
	 * Posts the ad request. A non-null response updates the banner and then shows a success or
	 * warning toast built from the result. A null parsed result is replaced by a parse-error
	 * result, so a warning toast still appears. Volley errors are ignored, so the banner keeps its
	 * previous state.
	 */
	private void SendAdDetail() {
		final GetAdvertiesRequest request = new GetAdvertiesRequest(Request.Method.POST, NetworkConfig.getAdPictureUrl(),
				new Response.Listener<JDBResponse>() {
					@Override
					public void onResponse(JDBResponse response) {
						if (null != response) {
							GetAdvertiesDetailResult result = (GetAdvertiesDetailResult) response.getResult();
							if (null == result) {
								// 此时显示JSonData解析出错的错误信息
								result = new GetAdvertiesDetailResult();
								result.setToDataParsedError();
							}
							// The banner is updated before the toast is chosen. parseAdData itself
							// ignores any code other than "1000".
							parseAdData(result);
							if (result.isSuccessfulRequest()) {
								showSuccessToast(result);
							} else {
								showWarningToast(result);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
					}
				});
		sendRequest(request);
	}
	/**
	 * Only code "1000" changes anything: the looping banner replaces the plain pager, alstAd is
	 * refilled from result.datas in order, the dots are rebuilt, and a fresh adapter wrapped in
	 * the looping adapter is attached. Any other code leaves the previous banner untouched.
	 * result.code must not be null here.
	 */
	protected void parseAdData(GetAdvertiesDetailResult result) {
		if (result.code.equals("1000")) {
			mViewPager.setVisibility(View.VISIBLE);
			viewPager.setVisibility(View.GONE);
			List<GetAdvertiesDetailResult.AdImageData> datas = result.datas;
			// Cleared first, so a repeated call, for example through UpdateUi, replaces the ads
			// instead of appending to them.
			alstAd.clear();
			for (int i = 0; i < datas.size(); i++) {
				AdvertiesInfo info = new AdvertiesInfo();
				info.IamgeUrl = datas.get(i).url;
				info.ImageParam = datas.get(i).param1;
				info.IamgeTitle = datas.get(i).title;
				info.IamgeContent = datas.get(i).content;
				alstAd.add(info);
			}

			// Dots are built before the adapter and page listener are attached, so onPageSelected
			// can index alstImage as soon as pages change.
			initDot();
			mViewPager.setClickable(true);
			MyLoopViewPagerAdatper adapter = new MyLoopViewPagerAdatper();
			pagerAdapter = new InfiniteLoopViewPagerAdapter(adapter);
			mViewPager.setInfinateAdapter(this, mHandler, pagerAdapter);
			mViewPager.setOnPageChangeListener(new MyPageChangeListener());

		}
	}
	/**
	 * Starts the chain with a single delayed tick, which then re-posts itself while isRun stays
	 * true.
	 */
	@Override
	protected void resume() {
		super.resume();
		isRun = true;
		mHandler.sendEmptyMessageDelayed(0, sleepTime);
	}
	/**
	 * removeCallbacksAndMessages(null) drops every pending message on this Handler. No tick
	 * survives pause, and the next resume does not stack a second chain.
	 */
	@Override
	protected void pause() {
		super.pause();
		isRun = false;
		mHandler.removeCallbacksAndMessages(null);
	}

	/**
	 * 初始化点
	 */
	private void initDot() {
		// Builds one 10×10 px dot per ad with 5 px side margins, the first white and the rest
		// disabled. For example, three ads give three dots with dot 0 highlighted. Both the list
		// and the container are emptied first, so a rebuild does not duplicate dots.
		alstImage.clear();
		ll_dian.removeAllViews();
		for (int i = 0; i < alstAd.size(); i++) {
			imageView = new ImageView(getActivity());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
			layoutParams.setMargins(5, 0, 5, 0);
			imageView.setLayoutParams(layoutParams);
			alstImage.add(imageView);
			if (i == 0) {
				alstImage.get(i).setBackgroundResource(R.drawable.guide_indicator_white);
			} else {
				alstImage.get(i).setBackgroundResource(R.drawable.guide_indicator_disable);
			}
			ll_dian.addView(alstImage.get(i));
		}
	}

	// 轮播图适配器
	public class MyLoopViewPagerAdatper extends PagerAdapter {

		/**
		 * One page per entry in alstAd.
		 */
		@Override
		public int getCount() {
			return alstAd.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		/**
		 * Each page is a new stretched ImageView that loads ImageHost joined with the ad's
		 * relative URL, using the shared options. Loading, empty and failed images therefore all
		 * show the default banner drawable.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			ImageView iv = new ImageView(getActivity());
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayImage(
				NetworkConfig.ImageHost + alstAd.get(position).IamgeUrl, iv, options);
			container.addView(iv);
			// Copied into a final local so the click listener can capture the position.
			final int index = position;
			// Opens the web activity with the ad's ImageParam as "adUrl", but only when that value
			// is non-empty. ImageParam must not be null, since equals is called on it.
			iv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					//跳转活动界面
					if (!alstAd.get(index).ImageParam.equals("")) {
						Intent in = new Intent(getActivity(), WebBrandStartActivity.class);
						in.putExtra("adUrl", (alstAd.get(index).ImageParam));
						startActivity(in);
					}
				}
			});
			return iv;
		}

		/**
		 * Removes the view added in instantiateItem. This works because the ImageView itself is
		 * the page key that isViewFromObject compares.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

	}

	// 轮播图监听器
	public class MyPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		/**
		 * Maps the growing pager position back to an ad index and highlights only that dot. For
		 * example, with 3 ads, position 7 gives 7 % 3 = 1, so dot 1 turns white and dots 0 and 2
		 * are disabled. alstAd must hold at least one ad for the modulo.
		 */
		@Override
		public void onPageSelected(int position) {
			int current = position % alstAd.size();
			for (int i = 0; i < alstImage.size(); i++) {
				alstImage.get(i).setBackgroundResource(R.drawable.guide_indicator_white);
				if (current != i) {
					alstImage.get(i).setBackgroundResource(R.drawable.guide_indicator_disable);
				}
			}

		}

	}
	/**
	 * The six car tiles pass indexes 0 to 5 in row order: service_2 left, center and right, then
	 * service_3 left, center and right. Logged-in users go to LoveCarActivity and others to
	 * BrandCarActivity, with the same index either way.
	 */
	@Override
	public void onClick(View v) {
		mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState", false);
		switch (v.getId()) {
			case R.id.service_1_left:// 拨打电话
				jumpTellPhonePager();
				break;
			case R.id.service_1_right:
				JDBUtil.gotoActivity(getActivity(), JuYouShareCompounActivity.class);
				break;
			case R.id.service_2_left:
				if (mLoginState) {
					JDBUtil.gotoActivityWithParams(getActivity(), LoveCarActivity.class, 0);
				} else {
					JDBUtil.gotoActivityWithParams(getActivity(), BrandCarActivity.class, 0);
				}

				break;
			case R.id.service_2_center:
				if (mLoginState) {
					JDBUtil.gotoActivityWithParams(getActivity(), LoveCarActivity.class, 1);
				} else {
					JDBUtil.gotoActivityWithParams(getActivity(), BrandCarActivity.class, 1);
				}
				break;
			case R.id.service_2_right:
				if (mLoginState) {
					JDBUtil.gotoActivityWithParams(getActivity(), LoveCarActivity.class, 2);
				} else {
					JDBUtil.gotoActivityWithParams(getActivity(), BrandCarActivity.class, 2);
				}
				break;
			case R.id.service_3_left:
				if (mLoginState) {
					JDBUtil.gotoActivityWithParams(getActivity(), LoveCarActivity.class, 3);
				} else {
					JDBUtil.gotoActivityWithParams(getActivity(), BrandCarActivity.class, 3);
				}

				break;
			case R.id.service_3_center:
				if (mLoginState) {
					JDBUtil.gotoActivityWithParams(getActivity(), LoveCarActivity.class, 4);
				} else {
					JDBUtil.gotoActivityWithParams(getActivity(), BrandCarActivity.class, 4);
				}
				break;
			case R.id.service_3_right:
				if (mLoginState) {
					JDBUtil.gotoActivityWithParams(getActivity(), LoveCarActivity.class, 5);
				} else {
					JDBUtil.gotoActivityWithParams(getActivity(), BrandCarActivity.class, 5);
				}
				break;
			default:
				break;
		}
	}
	/**
	 * 跳往拨打电话的界面
	 */
	private void jumpTellPhonePager() {
		// ACTION_DIAL only opens the dialer with the number filled in. It does not place the call
		// itself, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + "010-55550100"));
		startActivity(intent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {

	}
	@Override
	public void onEnterAnimationEnd(Animation animation) {

	}
	@Override
	public void setTabIndex(int index) {

	}

	/**
	 * Sends the ad request again. Because parseAdData clears alstAd first, repeated calls replace
	 * the banner content.
	 */
	public void UpdateUi() {
		initData();
	}
	/**
	 * Posts to the brand car URL and passes the result to processData. A null parsed result
	 * becomes a parse-error result first. Both the success path and the error path close the
	 * loading dialog, and a Volley error also shows a network-error warning toast.
	 */
	public void getBannerPicture() {
		final getBannerPictureRequest request = new getBannerPictureRequest(Request.Method.POST,
				NetworkConfig.getBrandCarUrl(), new Response.Listener<JDBResponse>() {
					@Override
					public void onResponse(JDBResponse response) {
						getBannerPictureResult result = (getBannerPictureResult) response.getResult();
						if (result == null) {
							result = new getBannerPictureResult();
							result.setToDataParsedError();
						}
						processData(result);
						cancelLoadingDialog();
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError arg0) {
						cancelLoadingDialog();
						final getBannerPictureResult result = new getBannerPictureResult();
						result.setToNetworkError();
						showWarningToast(result);
					}
				});
		sendRequest(request);

	}
	protected void processData(getBannerPictureResult result) {

	}
}
