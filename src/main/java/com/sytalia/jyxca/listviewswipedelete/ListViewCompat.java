/*
 * On down, finds the row under the finger and, if it is a SlideView, forwards the event to it. The
 * first move past the touch slop decides the gesture: mostly horizontal starts sliding, vertical
 * marks scrolling. Once sliding, the list gets a cancel and every later event goes only to the
 * row.
 */
package com.sytalia.jyxca.listviewswipedelete;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 把横向拖动交给所按的SlideView行，纵向仍由ListView滚动
 */
public class ListViewCompat extends ListView {

	private SlideView mFocusedItemView;
	private float mDownX;
	private float mDownY;
	private boolean mSliding;
	private boolean mScrolling;
	private int mTouchSlop;

	public ListViewCompat(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownX = event.getX();
				mDownY = event.getY();
				mSliding = false;
				mScrolling = false;
				// Off any row, pointToPosition gives -1, getChildAt then gets a negative index and
				// returns null, so no row is focused.
				int position = pointToPosition((int) mDownX, (int) mDownY);
				View child = getChildAt(position - getFirstVisiblePosition());
				mFocusedItemView = child instanceof SlideView ? (SlideView) child : null;
				if (mFocusedItemView != null) {
					mFocusedItemView.onRequireTouchEvent(event);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = Math.abs(event.getX() - mDownX);
				float dy = Math.abs(event.getY() - mDownY);
				if (!mSliding && !mScrolling && mFocusedItemView != null) {
					if (dx > mTouchSlop && dx > dy) {
						mSliding = true;
						// A copy turned into ACTION_CANCEL ends the list's own press and scroll
						// handling before the row takes over; obtain allocated it, so it is
						// recycled.
						MotionEvent cancel = MotionEvent.obtain(event);
						cancel.setAction(MotionEvent.ACTION_CANCEL);
						super.onTouchEvent(cancel);
						cancel.recycle();
					} else if (dy > mTouchSlop) {
						// Once scrolling, later moves are not checked again until the next down.
						mScrolling = true;
					}
				}
				break;
			default:
				break;
		}
		if (mSliding) {
			mFocusedItemView.onRequireTouchEvent(event);
			return true;
		}
		return super.onTouchEvent(event);
	}
}
