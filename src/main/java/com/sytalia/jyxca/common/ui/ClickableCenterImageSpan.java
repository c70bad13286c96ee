/*
 * Image span that draws its drawable vertically centered in the line and declares the click hook
 * that ClickableMovementMethod calls.
 */
package com.sytalia.jyxca.common.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;
import android.view.View;

/**
 * 垂直居中绘制、可点击的图片
 */
public abstract class ClickableCenterImageSpan extends ImageSpan {

	public ClickableCenterImageSpan(Drawable drawable) {
		super(drawable);
	}

	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
		Drawable drawable = getDrawable();
		canvas.save();
		// Centers on the whole line box from top to bottom, not on the baseline y: with top 0,
		// bottom 40 and a drawable 20 high, transY is 10.
		int transY = top + (bottom - top - drawable.getBounds().height()) / 2;
		canvas.translate(x, transY);
		drawable.draw(canvas);
		canvas.restore();
	}

	public abstract void onClick(View widget);
}
