/*
 * On finger-up, maps the touch point to a character offset and, if a ClickableCenterImageSpan
 * covers it, calls its onClick and consumes the event. All other events, including finger-up
 * elsewhere, go to LinkMovementMethod. One shared instance is created lazily.
 */
package com.sytalia.jyxca.common.ui;

import android.text.Layout;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 把手指抬起交给点中的 ClickableCenterImageSpan
 */
public class ClickableMovementMethod extends LinkMovementMethod {
	private static ClickableMovementMethod sInstance;

	public static MovementMethod getInstance() {
		if (sInstance == null) {
			sInstance = new ClickableMovementMethod();
		}
		return sInstance;
	}

	@Override
	public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Converts view coordinates to layout coordinates by removing the padding and adding
			// the scroll offset.
			int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
			int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
			Layout layout = widget.getLayout();
			int offset = layout.getOffsetForHorizontal(layout.getLineForVertical(y), x);
			// An empty range at the offset returns the spans that touch it; only the first span
			// found is clicked.
			ClickableCenterImageSpan[] spans = buffer.getSpans(offset, offset, ClickableCenterImageSpan.class);
			if (spans.length > 0) {
				spans[0].onClick(widget);
				return true;
			}
		}
		return super.onTouchEvent(widget, buffer, event);
	}
}
