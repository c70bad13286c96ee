/*
 * Crop view built on ScalableImageView. Each layout computes a centered square frame of 90% of the
 * shorter side and passes the margins around it to setOffset. Drawing adds a dark mask outside the
 * frame and a white outline on it. getHeadBitmap cuts the frame area out of the visible bitmap.
 */
package com.sytalia.jyxca.crop.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

/**
 * 头像裁剪：在图片上盖一层半透明遮罩，中间留出正方形裁剪框，图片始终占满裁剪框
 */
public class CropImageView extends ScalableImageView {

	private Rect mFrame = new Rect();
	private Paint mPaint = new Paint();

	public CropImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setImageMode(HEAD_MODE);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		int width = right - left;
		int height = bottom - top;
		// Example: a 1000×1600 view gives side 900, frame left 50 and top 350, and offsets of 50,
		// 350, 50 and 350.
		int side = Math.min(width, height) * 9 / 10;
		int frameLeft = (width - side) / 2;
		int frameTop = (height - side) / 2;
		mFrame.set(frameLeft, frameTop, frameLeft + side, frameTop + side);
		setOffset(frameLeft, frameTop, width - mFrame.right, height - mFrame.bottom);
		super.onLayout(changed, left, top, right, bottom);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		// Undoes the scroll offset so the mask stays fixed to the view while the content scrolls.
		canvas.translate(getScrollX(), getScrollY());
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x99000000);
		int w = getWidth();
		int h = getHeight();
		// Four bands (above, below, left and right of the frame) darken everything except the
		// frame itself.
		canvas.drawRect(0, 0, w, mFrame.top, mPaint);
		canvas.drawRect(0, mFrame.bottom, w, h, mPaint);
		canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
		canvas.drawRect(mFrame.right, mFrame.top, w, mFrame.bottom, mPaint);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(Color.WHITE);
		canvas.drawRect(mFrame, mPaint);
		canvas.restore();
	}

	/**
	 * 取裁剪框内的图像
	 *
	 * @param flag 未使用
	 * @return 裁剪框内的图像，没有图片时为null
	 */
	public Bitmap getHeadBitmap(boolean flag) {
		if (getImageBitmap() == null || mFrame.isEmpty()) {
			return null;
		}
		Bitmap visible = getVisableBitmap();
		Bitmap head = Bitmap.createBitmap(visible, mFrame.left, mFrame.top, mFrame.width(), mFrame.height());
		// createBitmap may return the source itself when the region covers all of it, so the
		// source is recycled only when it is a different object.
		if (head != visible) {
			visible.recycle();
		}
		return head;
	}
}
