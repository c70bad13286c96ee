/*
 * A vertical A to Z strip: onDraw splits the height into 26 equal slots, and a touch maps the
 * finger's y to a slot, highlights it, reports the letter to the listener and shows it in the
 * optional TextView. Lifting or cancelling clears the highlight and hides that TextView.
 */
package com.sytalia.jyxca.brandcar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * 右侧A-Z索引条，触摸时回调所按字母并在中间的TextView显示
 */
public class SideBar extends View {

	public interface OnTouchingLetterChangedListener {
		void onTouchingLetterChanged(String s);
	}

	private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
			"M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z"};

	private OnTouchingLetterChangedListener mListener;
	private TextView mTextDialog;
	/**
	 * Index of the highlighted letter, -1 when none.
	 */
	private int mChoose = -1;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public SideBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
	}

	public void setTextView(TextView textDialog) {
		mTextDialog = textDialog;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener) {
		mListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / LETTERS.length;
		for (int i = 0; i < LETTERS.length; i++) {
			mPaint.setColor(i == mChoose ? Color.WHITE : Color.GRAY);
			// The baseline sits at the slot's bottom minus the text descent, so each letter stays
			// inside its slot.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 1) - mPaint.descent(), mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Example: height 520 and y 130 give 130/520*26 = 6.5, truncated to 6, the letter G.
		int c = (int) (event.getY() / getHeight() * LETTERS.length);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				setBackgroundColor(Color.TRANSPARENT);
				mChoose = -1;
				invalidate();
				if (mTextDialog != null) {
					mTextDialog.setVisibility(View.INVISIBLE);
				}
				break;
			default:
				setBackgroundColor(0x40000000);
				// Callbacks fire only when the slot changes, and a y above or below the strip is
				// ignored.
				if (c != mChoose && c >= 0 && c < LETTERS.length) {
					mChoose = c;
					invalidate();
					if (mListener != null) {
						mListener.onTouchingLetterChanged(LETTERS[c]);
					}
					if (mTextDialog != null) {
						mTextDialog.setText(LETTERS[c]);
						mTextDialog.setVisibility(View.VISIBLE);
					}
				}
				break;
		}
		// Returning true keeps move and up events coming to this view.
		return true;
	}
}
