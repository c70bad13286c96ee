/*
 * A relative layout that turns the Back key into leaving the hosting Activity, even while the soft
 * keyboard is open. It also reports keyboard show or hide by comparing its last measured height
 * with the height offered in the next measure pass. Both behaviours depend on the layout's
 * context, or its listener, being set.
 */
package com.sytalia.jyxca.uicontrol;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.RelativeLayout;

import com.sytalia.jyxca.common.lib.util.UtilHelper;

public class CustomDirectQuitRelativeLayout extends RelativeLayout {


	public interface OnKeyBoardShowListener {

		public void onShown();

		public void onHidden();

	}

	private OnKeyBoardShowListener mOnKeyBoardShowListener;

	public void setOnKeyBoardShowListener(OnKeyBoardShowListener onKeyBoardShowListener) {
		this.mOnKeyBoardShowListener = onKeyBoardShowListener;
	}

	public CustomDirectQuitRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public CustomDirectQuitRelativeLayout(Context context){
		super(context);
	}

	/**
	 * Runs before the input method sees the key, so the keyboard cannot swallow Back just to close
	 * itself. The down press, without repeats, starts tracking. The matching, uncancelled up press
	 * hides the keyboard and calls onBackPressed. If the context is not an Activity, or no
	 * dispatcher state exists, the event takes the normal path.
	 */
	@Override
	public boolean dispatchKeyEventPreIme(KeyEvent event) {
		Activity activity = null;
		Context context = getContext();
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
		if (activity != null
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			KeyEvent.DispatcherState state = getKeyDispatcherState();
			if (state != null) {
				if (event.getAction() == KeyEvent.ACTION_DOWN
						&& event.getRepeatCount() == 0) {
					state.startTracking(event, this);
					return true;
				} else if (event.getAction() == KeyEvent.ACTION_UP
						&& !event.isCanceled() && state.isTracking(event)) {
					UtilHelper.hideSoftKeyPad(context, this);
					activity.onBackPressed();
					return true;
				}
			}
		}
		return super.dispatchKeyEventPreIme(event);
	}
	
	/**
	 * Compares against the height from the previous pass, before super stores the new one. A
	 * smaller offered height reports shown, a larger one reports hidden, and an equal one reports
	 * nothing. On the first pass the old height is 0, so any positive height reports hidden.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mOnKeyBoardShowListener != null) {
			int newMeasureHeight = MeasureSpec.getSize(heightMeasureSpec);
			int oldMeasureHeight = this.getMeasuredHeight();
			if (oldMeasureHeight > newMeasureHeight) {
				mOnKeyBoardShowListener.onShown();
			} else if (oldMeasureHeight < newMeasureHeight) {
				mOnKeyBoardShowListener.onHidden();
			}
			
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
}
