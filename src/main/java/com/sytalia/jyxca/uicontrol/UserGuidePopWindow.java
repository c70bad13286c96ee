/*
 * A full-screen popup that pages through guide screens, each an image plus text, with a row of
 * page indicators and a button that dismisses it. Pages are added before show. Each addPage
 * inflates a page into viewList, then re-attaches the adapter, which serves those views directly,
 * and reveals one indicator per page. show places the popup over the Activity's decor view and
 * keeps the indicators in step with the selected page.
 */
package com.sytalia.jyxca.uicontrol;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;

import java.util.ArrayList;

public class UserGuidePopWindow {
	private ViewPager viewPager;
	private PopupWindow popupWindow;
	private Button button_know;
	private View pView;
	private ArrayList<View> viewList = new ArrayList<View>();
	private ArrayList<ImageView> mIndicators = new ArrayList<ImageView>();
	private Context mContext;
	private View parentView;
	/**
	 * The context must be an Activity: it is cast to take the window's decor view as the popup's
	 * anchor.
	 */
	public UserGuidePopWindow(Context context){
		mContext = context;
		pView = LayoutInflater.from(context).inflate(R.layout.user_guide_pop_window, null);
		viewPager = (ViewPager) pView.findViewById(R.id.guide_pager);
		button_know = (Button) pView.findViewById(R.id.button_know);
		button_know.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShowUtil.dismissPopupWindow(popupWindow);
			}
		});
		popupWindow = new PopupWindow(pView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		parentView = ((Activity) context).getWindow().getDecorView();
		initIndicator();
	}
	/**
	 * Only four indicator slots exist. Pages beyond the fourth still display but get no indicator.
	 */
	private void initIndicator() {
		mIndicators.add((ImageView)pView.findViewById(R.id.page0));
		mIndicators.add((ImageView)pView.findViewById(R.id.page1));
		mIndicators.add((ImageView)pView.findViewById(R.id.page2));
		mIndicators.add((ImageView)pView.findViewById(R.id.page3));
	}
	
	/**
	 * Shows one indicator per page, up to four, and marks the first as active. Indicators for
	 * pages that don't exist are left as the layout declares them.
	 */
	private void updateIndicator() {
		for (int i = 0; i < viewList.size() && i<mIndicators.size(); i++) {
			ImageView pIndicator = mIndicators.get(i);
			pIndicator.setVisibility(View.VISIBLE);
			if (i == 0) {
				pIndicator.setBackgroundResource(R.drawable.guide_indicator);
			}
		}
	}
	
	public void addPage(int tipimage,int tiptext){
		View viewPage = LayoutInflater.from(mContext).inflate(R.layout.viewpager_content, null);
		ImageView image_tip = (ImageView)viewPage.findViewById(R.id.tip_image);
		image_tip.setBackgroundResource(tipimage);
		TextView text_tip = (TextView)viewPage.findViewById(R.id.tip_text);
		text_tip.setText(tiptext);
		viewList.add(viewPage);
		// Setting the adapter again makes the pager rebuild its pages from viewList. The adapter's
		// getItemPosition reports existing items as unchanged, so notifyDataSetChanged alone would
		// not do this.
		pagerAdapter.notifyDataSetChanged();
		viewPager.setAdapter(pagerAdapter);
		updateIndicator();
	}
	public void addPage(int tipimage,String tiptext){
		View viewPage = LayoutInflater.from(mContext).inflate(R.layout.viewpager_content, null);
		ImageView image_tip = (ImageView)viewPage.findViewById(R.id.tip_image);
		image_tip.setBackgroundResource(tipimage);
		TextView text_tip = (TextView)viewPage.findViewById(R.id.tip_text);
		text_tip.setText(tiptext);
		viewList.add(viewPage);
		pagerAdapter.notifyDataSetChanged();
		viewPager.setAdapter(pagerAdapter);
		updateIndicator();
	}
	/**
	 * The page listener is attached only if the popup is actually showing after the call. If it is
	 * not, the indicators stay where updateIndicator left them.
	 */
	public void show(){
		ShowUtil.showPopupWindowAtLocation(popupWindow, parentView, Gravity.BOTTOM, 0, 0);
		if(popupWindow.isShowing()){
			viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Walks all four slots. The selected position gets the active drawable and
					// every other slot the disabled one, so hidden slots change drawable too.
					for (int i = 0; i < mIndicators.size(); i++) {
						ImageView pIndicator = mIndicators.get(i);
						if (i == position) {
							pIndicator.setBackgroundResource(R.drawable.guide_indicator);
						}else {
							pIndicator
									.setBackgroundResource(R.drawable.guide_indicator_disable);
						}
					}
					
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
		}
	}
	/**
	 * The page views themselves serve as the adapter's item keys, which is why isViewFromObject
	 * compares by identity. getCount follows viewList, so the count grows as pages are added.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public int getCount() {
			return viewList.size();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(viewList.get(position));
		}
		
		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(viewList.get(position));
			return viewList.get(position);
		}
	};
	
}
