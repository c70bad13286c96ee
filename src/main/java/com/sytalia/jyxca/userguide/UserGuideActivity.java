/*
 * Runs a four-page swipeable guide and then leaves it. selectGuideImages supplies drawable IDs to
 * ImagePagerAdapter, which builds one ImageFragment per page. GuideOnPageChangeListener watches
 * both page changes and raw touches on the ViewPager. Each page selection is posted to the
 * mPageIndicator handler, which highlights one indicator dot and shows the easy-borrow button only
 * on the last page. A leftward drag on the last page, the skip button or the easy-borrow button
 * all call gotoMainActivity and then finish, and the "type" value restored from the bundle decides
 * whether the main tab screen is started first.
 */
package com.sytalia.jyxca.userguide;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.fragment.ImageFragment;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 使用引导页
 */
public class UserGuideActivity extends JDBBaseFragmentActivity{

	private ViewPager mPager;
	private PagerAdapter mPagerAdapter;
	private ImageView mPage0;
	private ImageView mPage1;
	private ImageView mPage2;
	private ImageView mPage3;
	private Button mSkipBtn;
	private Button mShareBtn;
	private Button mEasyBorrowBtn;

	/**
	 * Launch mode kept across saveParams and initParams; gotoMainActivity acts only on "0" or "1".
	 */
	private String type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_guide_activity);
		initFlipViewPager();
	}

	@Override
	protected void initParams(Bundle inState) {
		// Mirrors saveParams under the same "type" key.
		type = inState.getString("type");
	}

	@Override
	protected void saveParams(Bundle outState) {
		outState.putString("type", type);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returns true without inflating anything, so no menu items are added.
		return true;
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(v.getId() == R.id.page0){
				mPager.setCurrentItem(0);
			}	else if(v.getId() == R.id.page1){
				mPager.setCurrentItem(1);
			}	else if(v.getId() == R.id.page2){
				mPager.setCurrentItem(2);
			}	else if(v.getId() == R.id.page3){
				mPager.setCurrentItem(3);
			}
			// Skip and easy_borrow leave the guide the same way; the share button has a listener
			// but takes no action.
			if(v.getId() == R.id.btn_skip) {
				gotoMainActivity();
				finish();
			} else if(v.getId() == R.id.btn_share) {
				// 分享按钮不做处理
			} else if(v.getId() == R.id.easy_borrow) {
				gotoMainActivity();
				finish();
			}
		}
	};

	/**
	 * Must run after setContentView, since every view here is looked up by id in that layout.
	 */
	private void initFlipViewPager() {
		mPage0 = (ImageView) findViewById(R.id.page0);
		mPage1 = (ImageView) findViewById(R.id.page1);
		mPage2 = (ImageView) findViewById(R.id.page2);
		mPage3 = (ImageView) findViewById(R.id.page3);
		mSkipBtn = (Button) findViewById(R.id.btn_skip);
		mShareBtn = (Button) findViewById(R.id.btn_share);
		mEasyBorrowBtn = (Button) findViewById(R.id.easy_borrow);
		mSkipBtn.setOnClickListener(mOnClickListener);
		mShareBtn.setOnClickListener(mOnClickListener);
		mEasyBorrowBtn.setOnClickListener(mOnClickListener);

		List<Integer> guideRes = selectGuideImages();
		List<Integer> guideBg = selectGuideBackground();
		// The listener's last-page index comes from the image count, so four images make page 3
		// the last.
		GuideOnPageChangeListener listener = new GuideOnPageChangeListener(guideRes.size());
		mPager = (ViewPager) findViewById(R.id.viewpager_welcome);
		mPager.setOnPageChangeListener(listener);
		// The same object is the touch listener so it can record the finger's X positions that the
		// last-page exit check compares.
		mPager.setOnTouchListener(listener);
		
		// selectGuideBackground returns null, so the image-only adapter constructor is used.
		if (guideBg == null || guideBg.isEmpty()) {
			mPagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), guideRes);
		} else {
			mPagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), guideRes, guideBg);
		}
		mPager.setAdapter(mPagerAdapter);
		mPager.setCurrentItem(0);
	}

	private List<Integer> selectGuideImages() {
		List<Integer> imgList = new LinkedList<Integer>();
		imgList.add(R.drawable.guide0);
		imgList.add(R.drawable.guide1);
		imgList.add(R.drawable.guide2);
		imgList.add(R.drawable.guide3);
		return imgList;
	}
	
	private List<Integer> selectGuideBackground() {
		return null;
	}

	/**
	 * For "0" the main tab activity is started with a slide transition; for "1" nothing is started
	 * and the guide just finishes; for any other value nothing happens here and the caller's
	 * finish closes the guide.
	 */
	private void gotoMainActivity() {
		if (!type.equals("") && type.equals("0")) {
			Intent intent = new Intent(UserGuideActivity.this, MainTabFragmentActivity.class);
			overridePendingTransition(R.anim.activity_translate_enter, R.anim.activity_translate_go);
			startActivity(intent);
		} else if (!type.equals("") && type.equals("1")) {
			finish();
		}
	}

	/**
	 * Detects a leftward swipe past the last page: onTouch records the start and latest X, and
	 * onPageScrollStateChanged checks them when a drag ends.
	 */
	private class GuideOnPageChangeListener extends ViewPager.SimpleOnPageChangeListener implements View.OnTouchListener {

		private int mPreState = 0;
		private int mCurrentPos = 0;
		private final int mLastPos;
		private float mStartX;
		private float mEndX;

		public GuideOnPageChangeListener(int total) {
			// Zero-based index of the last page, e.g. 4 pages give 3.
			mLastPos = total - 1;
		}

		@Override
		public void onPageSelected(int position) {
			mCurrentPos = position;
			Message message = mPageIndicator.obtainMessage();
			message.obj = position;
			mPageIndicator.sendMessage(message);
		}

		@Override
		public void onPageScrollStateChanged(int state) {
			if(mCurrentPos == mLastPos) {
				// Dragging straight to idle means the pager did not settle onto another page, and
				// the finger must have moved more than 10 px left, e.g. start 600 and end 400 pass
				// because 600 > 410.
				if (mPreState == ViewPager.SCROLL_STATE_DRAGGING && state == ViewPager.SCROLL_STATE_IDLE && mStartX > mEndX + 10) {
					mGoHandler.sendEmptyMessage(0);
				}
			}
			// Saved after the check so the next call can tell whether the previous state was
			// dragging.
			mPreState = state;
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()&MotionEvent.ACTION_MASK){
				case MotionEvent.ACTION_DOWN:
					mStartX = event.getX();
					break;
				case MotionEvent.ACTION_MOVE:
					mEndX = event.getX();
					break;
				case MotionEvent.ACTION_POINTER_UP:
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					break;
				default:
					break;
			}
			// Returning false lets the ViewPager still receive and handle every touch.
			return false;
		}
	}

	/**
	 * Updates indicators on the thread that created the activity; each message carries the
	 * selected page as a boxed Integer in obj.
	 */
	private Handler mPageIndicator = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			int position = (Integer) msg.obj;
			// Positions outside 0 to 3 match no case and change nothing.
			switch (position) {
				case 0:
					mPage0.setImageResource(R.drawable.guide_indicator_white);
					mPage1.setImageResource(R.drawable.guide_indicator_disable);
					mPage2.setImageResource(R.drawable.guide_indicator_disable);
					mPage3.setImageResource(R.drawable.guide_indicator_disable);
					mShareBtn.setVisibility(View.GONE);
					mEasyBorrowBtn.setVisibility(View.INVISIBLE);
					break;
				case 1:
					mPage0.setImageResource(R.drawable.guide_indicator_disable);
					mPage1.setImageResource(R.drawable.guide_indicator_white);
					mPage2.setImageResource(R.drawable.guide_indicator_disable);
					mPage3.setImageResource(R.drawable.guide_indicator_disable);
					mShareBtn.setVisibility(View.GONE);
					mEasyBorrowBtn.setVisibility(View.INVISIBLE);
					break;
				case 2:
					mPage0.setImageResource(R.drawable.guide_indicator_disable);
					mPage1.setImageResource(R.drawable.guide_indicator_disable);
					mPage2.setImageResource(R.drawable.guide_indicator_white);
					mPage3.setImageResource(R.drawable.guide_indicator_disable);
					mShareBtn.setVisibility(View.GONE);
					mEasyBorrowBtn.setVisibility(View.INVISIBLE);
					break;
				case 3:
					mPage0.setImageResource(R.drawable.guide_indicator_disable);
					mPage1.setImageResource(R.drawable.guide_indicator_disable);
					mPage2.setImageResource(R.drawable.guide_indicator_disable);
					mPage3.setImageResource(R.drawable.guide_indicator_white);
					// The share button is hidden on every page.
					mShareBtn.setVisibility(View.GONE);
					// mPlayFadeIn makes the fade-in play only the first time page 3 is shown. The button
					// stays visible on later visits.
					if (mPlayFadeIn) {
						//启用渐变动画
						Animation animation = AnimationUtils.loadAnimation(UserGuideActivity.this, R.anim.guide_fade_in);
						mEasyBorrowBtn.startAnimation(animation);
						mPlayFadeIn = false;
					}
					mEasyBorrowBtn.setVisibility(View.VISIBLE);
					break;
			}
		}
	};
	
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		
		private final List<Integer> mImgIDs;
		private final List<Integer> mBgIDs;
		
		public ImagePagerAdapter(FragmentManager fm, List<Integer> resIDs) {
			super(fm);
			mImgIDs = resIDs;
			mBgIDs = new ArrayList<Integer>();
		}
		
		public ImagePagerAdapter(FragmentManager fm, List<Integer> resIDs, List<Integer> bgIDs) {
			super(fm);
			mImgIDs = resIDs;
			mBgIDs = bgIDs;
		}

		@Override
		public int getCount() {
			return mImgIDs.size();
		}
		
		/**
		 * With fewer backgrounds than images, later pages get image-only fragments; e.g. an empty
		 * background list gives size()-1 = -1, so every position takes the first branch.
		 */
		@Override
		public Fragment getItem(int position) {
			return position > mBgIDs.size() - 1 ? ImageFragment.newInstance(mImgIDs.get(position)) 
					: ImageFragment.newInstance(mImgIDs.get(position), mBgIDs.get(position));
		}
	}

	private boolean mPlayFadeIn = true;

	/**
	 * Posting the exit through a handler runs gotoMainActivity and finish after the scroll-state
	 * callback has returned.
	 */
	private Handler mGoHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			gotoMainActivity();
			finish();
		}
	};
}
