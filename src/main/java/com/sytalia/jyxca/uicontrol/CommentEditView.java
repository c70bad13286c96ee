/*
 * A text input that notifies registered listeners when its measured height changes while it shows
 * more than one line. Height is checked on each measure pass and compared with the last height it
 * recorded.
 */
package com.sytalia.jyxca.uicontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class CommentEditView extends EditText {
	
	public interface CommentEditViewResizeListener {

		public void onMeasureSizeChanged(final CommentEditView edit);

	}
	
	private int mOldHeight = -1;

	/**
	 * A copy-on-write set ignores duplicate registrations. It also lets a listener remove itself
	 * while fireResizeEvent is iterating.
	 */
	Set<CommentEditViewResizeListener> listeners = new CopyOnWriteArraySet<CommentEditViewResizeListener>();

	public CommentEditView(Context context) {
		super(context, null);
	}

	public CommentEditView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CommentEditView(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	/**
	 * Single-line passes return before the height is recorded, so mOldHeight keeps the last
	 * multi-line height. Dropping back to one line fires no event. Growing from one line to two
	 * fires once that two-line height differs from the stored one.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int lines = this.getLineCount();
		if (lines == 1) {
			return;
		}
		final int newHeight = this.getMeasuredHeight();
		if (mOldHeight == newHeight) {
			return;
		}
		mOldHeight = newHeight;
		fireResizeEvent();
	}

	private void fireResizeEvent() {
		for (CommentEditViewResizeListener listener : listeners) {
			listener.onMeasureSizeChanged(this);
		}
	}
	
	public void addResizeListener(CommentEditViewResizeListener listener){
		if (listener != null) {
			listeners.add(listener);
		}
	}

	public void removeResizeListener(CommentEditViewResizeListener listener){
		if (listener != null && listeners.contains(listener)) {
			listeners.remove(listener);
		}
	}

}
