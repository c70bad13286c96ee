/*
 * Row that lays out its content at full width followed by an 80 dp delete area, and reveals that
 * area by scrolling the whole row left. ListViewCompat forwards its events. Down reports start,
 * moves scroll by the finger's change clamped to the delete width, and any other action snaps open
 * or closed at the halfway point and reports the result.
 */
package com.sytalia.jyxca.listviewswipedelete;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalia.jyxca.R;

/**
 * 可左滑露出删除区(id为R.id.holder)的列表行，触摸由ListViewCompat转交
 */
public class SlideView extends LinearLayout {

	public interface OnSlideListener {
		int SLIDE_STATUS_OFF = 0;
		int SLIDE_STATUS_START = 1;
		int SLIDE_STATUS_ON = 2;

		void onSlide(View view, int status);
	}

	private FrameLayout mViewContent;
	private LinearLayout mHolder;
	private OnSlideListener mOnSlideListener;
	private float mLastX;

	public SlideView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		mViewContent = new FrameLayout(context);
		addView(mViewContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mHolder = new LinearLayout(context);
		mHolder.setId(R.id.holder);
		mHolder.setGravity(Gravity.CENTER);
		mHolder.setBackgroundColor(Color.RED);
		TextView delete = new TextView(context);
		delete.setText("删除");
		delete.setTextColor(Color.WHITE);
		mHolder.addView(delete);
		// 80 dp, e.g. 240 px at density 3.
		int width = (int) (80 * getResources().getDisplayMetrics().density);
		addView(mHolder, new LayoutParams(width, LayoutParams.MATCH_PARENT));
	}

	public void setContentView(View view) {
		mViewContent.addView(view);
	}

	public void setOnSlideListener(OnSlideListener onSlideListener) {
		mOnSlideListener = onSlideListener;
	}

	/** 收起删除区 */
	public void shrink() {
		// Closes without notifying the slide listener.
		if (getScrollX() != 0) {
			scrollTo(0, 0);
		}
	}

	private void notifySlide(int status) {
		if (mOnSlideListener != null) {
			mOnSlideListener.onSlide(this, status);
		}
	}

	/** ListViewCompat把本行的触摸事件交给这里 */
	void onRequireTouchEvent(MotionEvent event) {
		float x = event.getX();
		int holderWidth = mHolder.getWidth();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				notifySlide(OnSlideListener.SLIDE_STATUS_START);
				break;
			case MotionEvent.ACTION_MOVE:
				// A finger moving left lowers x and raises scrollX: going from x 300 to 280
				// reveals 20 more pixels.
				int scrollX = (int) (getScrollX() + mLastX - x);
				scrollTo(Math.max(0, Math.min(holderWidth, scrollX)), 0);
				break;
			default:
				// Example: with a 240 px area, a scroll of 121 px opens fully and 120 closes.
				if (getScrollX() > holderWidth / 2) {
					scrollTo(holderWidth, 0);
					notifySlide(OnSlideListener.SLIDE_STATUS_ON);
				} else {
					scrollTo(0, 0);
					notifySlide(OnSlideListener.SLIDE_STATUS_OFF);
				}
				break;
		}
		// Saved after every action, so the first move is measured from the down position.
		mLastX = x;
	}
}
