/*
 * Lets a carousel pager start deep inside a long adapter and pauses auto-advance while touched. A
 * touch-down cancels the handler's pending messages 0 and 1, and lifting the finger posts a fresh
 * message 1 for the caller's handler.
 */
package com.sytalia.jyxca.widget;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.sytalia.jyxca.adapter.InfiniteLoopViewPagerAdapter;

/**
 * 无限循环的轮播ViewPager；手指按下时暂停自动轮播，抬起后通过handler消息1重新开始
 */
public class InfiniteLoopViewPager extends ViewPager {

	private Handler mHandler;

	public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * @param fragment 轮播所在的页面
	 * @param handler  消息0翻到下一页，消息1重新开始计时
	 */
	public void setInfinateAdapter(Fragment fragment, Handler handler, InfiniteLoopViewPagerAdapter adapter) {
		mHandler = handler;
		setAdapter(adapter);
		int realCount = adapter.getRealCount();
		if (realCount > 0) {
			int middle = adapter.getCount() / 2;
			// Snaps the middle position down to a multiple of the real count, e.g. a count of 1000
			// with 3 real items gives 498; the realCount check avoids a modulo by zero.
			setCurrentItem(middle - middle % realCount, false);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (mHandler != null) {
			switch (ev.getActionMasked()) {
				case MotionEvent.ACTION_DOWN:
					mHandler.removeMessages(0);
					mHandler.removeMessages(1);
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_CANCEL:
					// Clearing before sending leaves exactly one restart message queued, even
					// after repeated taps.
					mHandler.removeMessages(0);
					mHandler.removeMessages(1);
					mHandler.sendEmptyMessage(1);
					break;
				default:
					break;
			}
		}
		// Touches still reach the pager, so swiping works while auto-advance is paused.
		return super.dispatchTouchEvent(ev);
	}
}
