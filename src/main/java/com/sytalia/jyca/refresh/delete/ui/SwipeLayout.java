/*
 * A frame whose first child is a menu pinned to the right edge and whose last child is content
 * that slides left over it. Touch moves set mOffset, clamped between minus the menu width and 0;
 * setOffset shifts the content, shows the menu only when the offset is nonzero and tells listeners
 * when the row becomes fully open or fully closed. A release snaps open or closed, and with fewer
 * than two children nothing slides.
 */
package com.sytalia.jyca.refresh.delete.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 侧滑删除的行：第一个子View是菜单(放在右侧)，最后一个子View是内容，
 * 向左拖动内容露出菜单
 */
public class SwipeLayout extends FrameLayout {

	public interface SwipeListener {
		void onOpen(SwipeLayout layout);

		void onClose(SwipeLayout layout);
	}

	public interface DoubleClickListener {
		void onDoubleClick(SwipeLayout layout, boolean surface);
	}

	private List<SwipeListener> mSwipeListeners = new ArrayList<SwipeListener>();
	private DoubleClickListener mDoubleClickListener;
	private int mTouchSlop;
	/** 内容当前的水平偏移，<=0 */
	private int mOffset;
	private float mDownX;
	private float mDownY;
	private int mStartOffset;
	private boolean mDragging;
	private long mLastTapTime;

	public SwipeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void addSwipeListener(SwipeListener l) {
		mSwipeListeners.add(l);
	}

	public void setOnDoubleClickListener(DoubleClickListener l) {
		mDoubleClickListener = l;
	}

	private View getMenuView() {
		return getChildAt(0);
	}

	private View getSurfaceView() {
		return getChildAt(getChildCount() - 1);
	}

	private int getMenuWidth() {
		return getMenuView().getWidth();
	}

	public boolean isOpen() {
		// Menu width is the laid-out width, so it is 0 before the first layout; the nonzero check
		// keeps a zero-width menu from counting as open.
		return getChildCount() > 1 && mOffset != 0 && mOffset == -getMenuWidth();
	}

	public void open() {
		setOffset(-getMenuWidth());
	}

	public void close() {
		setOffset(0);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		if (getChildCount() < 2) {
			return;
		}
		View menu = getMenuView();
		int w = getWidth();
		// super.onLayout put both children back at their natural place, so the menu is moved to
		// the right edge and the content is shifted again by the kept offset.
		menu.layout(w - menu.getMeasuredWidth(), menu.getTop(), w, menu.getBottom());
		getSurfaceView().offsetLeftAndRight(mOffset);
		menu.setVisibility(mOffset == 0 ? INVISIBLE : VISIBLE);
	}

	private void setOffset(int offset) {
		if (getChildCount() < 2) {
			return;
		}
		boolean wasOpen = isOpen();
		boolean wasClosed = mOffset == 0;
		// Clamp to the menu's range, e.g. with menu width 200 a request of -350 gives -200 and a
		// request of 40 gives 0.
		offset = Math.max(-getMenuWidth(), Math.min(0, offset));
		getSurfaceView().offsetLeftAndRight(offset - mOffset);
		mOffset = offset;
		getMenuView().setVisibility(mOffset == 0 ? INVISIBLE : VISIBLE);
		invalidate();
		if (!wasOpen && isOpen()) {
			// Listeners run on a copy so one may add listeners during the callback; onOpen fires
			// only on entering full open and onClose only on reaching 0, never on partial moves.
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				l.onOpen(this);
			}
		} else if (!wasClosed && mOffset == 0) {
			for (SwipeListener l : new ArrayList<SwipeListener>(mSwipeListeners)) {
				l.onClose(this);
			}
		}
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mStartOffset = mOffset;
		mDragging = false;
	}

	private void checkDrag(MotionEvent ev) {
		float dx = ev.getX() - mDownX;
		float dy = ev.getY() - mDownY;
		// A drag starts only past the touch slop and when sideways motion beats vertical motion,
		// so vertical list scrolling still works; the parent is then told not to intercept.
		if (!mDragging && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
			mDragging = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				checkDrag(ev);
				break;
			default:
				break;
		}
		// Children keep getting events until a drag starts; from then this layout takes the
		// gesture.
		return mDragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (getChildCount() < 2) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				startTouch(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				checkDrag(ev);
				if (mDragging) {
					// Example: start offset -200, finger moved 50 px right, new offset -150.
					setOffset(mStartOffset + (int) (ev.getX() - mDownX));
				}
				break;
			case MotionEvent.ACTION_UP:
				if (mDragging) {
					settle();
				} else if (mOffset != 0) {
					close();
				} else {
					long now = ev.getEventTime();
					// A second tap on a closed row within the double-tap timeout fires the
					// callback and resets the time, so a third tap starts a new pair.
					if (mDoubleClickListener != null
							&& now - mLastTapTime < ViewConfiguration.getDoubleTapTimeout()) {
						mLastTapTime = 0;
						mDoubleClickListener.onDoubleClick(this, true);
					} else {
						mLastTapTime = now;
					}
				}
				mDragging = false;
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mDragging) {
					settle();
				}
				mDragging = false;
				break;
			default:
				break;
		}
		return true;
	}

	/** 松手时拖过菜单一半则打开，否则关闭 */
	private void settle() {
		// Example: menu width 200 and offset -120 gives 120 > 100, so it opens; at -100 it closes.
		if (-mOffset > getMenuWidth() / 2) {
			open();
		} else {
			close();
		}
	}
}
