/*
 * Loading ring drawn as two arcs from the top of the circle, whose sweeps grow from 0 to 360
 * degrees. Two animators write the sweep angles that onDraw reads. The second animator starts
 * after a delay and is drawn slightly wider on top, so the second color chases and covers the
 * first. When the second animator ends without a cancel, the cycle starts again, and window
 * visibility and attach or detach decide whether it keeps running.
 */
package com.sytalia.jyxca.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.Animator.AnimatorListener;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.sytalia.jyxca.R;

/**
 * 自定义控件：进度圆环
 * 
 */
public class CircleLoadingView extends View {

	private Paint mPaint;

	private RectF mRectF;

	private ValueAnimator mSweepValueAnimator;
	private ValueAnimator mSweepValueAnimator2;

	/**
	 * One interpolator instance is shared by both animators, so they ease the same way.
	 */
	private AccelerateDecelerateInterpolator mInterpolator = new AccelerateDecelerateInterpolator();

	private float mCircleRadius = 50;
	private float mStrokeWidth = 10;

	private long mDuration = 1 * 1000;

	private int mFirstColor = Color.GRAY;
	private int mSecondColor = Color.WHITE;

	/**
	 * Angles in degrees; -90 puts the start of each arc at the top, and positive sweeps run
	 * clockwise.
	 */
	private float mCurrentStartAngle = -90;
	private float mCurrentSweepAngle = 0;
	private float mCurrentSweepAngle2 = 0;

	/**
	 * Last window visibility, read by the end listener to decide whether to loop.
	 */
	private int mViewVisible = View.VISIBLE;

	public CircleLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.CircleLoadingView);
		if (typedArray != null) {
			mCircleRadius = typedArray.getDimension(R.styleable.CircleLoadingView_ringRadius, 50);
			mStrokeWidth = typedArray.getDimension(R.styleable.CircleLoadingView_ringStrokeWidth, 10);
			// An unset ringTime gives 2000 ms here, replacing the 1000 ms field value.
			mDuration = typedArray.getInteger(R.styleable.CircleLoadingView_ringTime, 2 * 1000);
			mFirstColor = typedArray.getColor(R.styleable.CircleLoadingView_ringColor1, Color.GRAY);
			mSecondColor = typedArray.getColor(R.styleable.CircleLoadingView_ringColor2, Color.WHITE);
			typedArray.recycle();
		}
		init();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Built once from the size at first draw and centred in the view: a 200x200 view with
		// radius 50 gets (50, 50, 150, 150).
		if (null == mRectF) {
			int w = getWidth();
			int h = getHeight();
			int centreX = w / 2;
			int centreY = h / 2;
			mRectF = new RectF(centreX - mCircleRadius, centreY
					- mCircleRadius, centreX + mCircleRadius, centreY
					+ mCircleRadius);
		}

		mPaint.setColor(mFirstColor);
		mPaint.setStrokeWidth(mStrokeWidth);
		canvas.drawArc(mRectF, mCurrentStartAngle, mCurrentSweepAngle, false,
				mPaint);

		mPaint.setColor(mSecondColor);
		// Two pixels wider so that its edges hide the first arc where the two overlap.
		mPaint.setStrokeWidth(mStrokeWidth + 2);
		canvas.drawArc(mRectF, mCurrentStartAngle, mCurrentSweepAngle2, false,
				mPaint);
	}

	private void init() {
		mPaint = new Paint();
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setAntiAlias(true);
		mPaint.setStrokeWidth(mStrokeWidth);

		initAnimations();
	}

	private void initAnimations() {
		mSweepValueAnimator = ValueAnimator.ofFloat(0, 360);
		mSweepValueAnimator.setInterpolator(mInterpolator);
		mSweepValueAnimator.setDuration(mDuration);
		mSweepValueAnimator.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mCurrentSweepAngle = (Float) animation.getAnimatedValue();
				postInvalidate();
			}
		});

		mSweepValueAnimator2 = ValueAnimator.ofFloat(0, 360);
		mSweepValueAnimator2.setInterpolator(mInterpolator);
		mSweepValueAnimator2.setDuration(mDuration);
		mSweepValueAnimator2.addUpdateListener(new AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mCurrentSweepAngle2 = (Float) animation.getAnimatedValue();
				postInvalidate();
			}
		});

		// The loop listener sits on the second animator because, with the same duration and a
		// start delay, it finishes after the first.
		mSweepValueAnimator2.addListener(new AnimatorListener() {
			private boolean mCancelled = false;

			@Override
			public void onAnimationStart(Animator animation) {
				// Cleared on each start so that a cancel from an earlier run does not block later
				// loops.
				mCancelled = false;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				// The cycle restarts only while the window is visible, and that flag is refreshed
				// by onWindowVisibilityChanged, and not after a cancel (stopAnimation).
				if (mViewVisible == View.VISIBLE && !mCancelled) {
					startAnimation();
				}
				postInvalidate();
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				// A cancel is followed by an end callback; this flag keeps that end callback from
				// restarting the cycle.
				mCancelled = true;
			}
		});

		startAnimation();
	}

	public void startAnimation() {
		// Does nothing until initAnimations has created both animators.
		if (null == mSweepValueAnimator2 || null == mSweepValueAnimator) {
			return;
		}
		mCurrentSweepAngle = 0;
		mCurrentSweepAngle2 = 0;
		mSweepValueAnimator.start();

		// The second arc lags by 36% of the duration: 720 ms for a duration of 2000 ms.
		long startDelay = (long) (mDuration * 0.36);
		mSweepValueAnimator2.setStartDelay(startDelay);
		mSweepValueAnimator2.start();
	}

	public void stopAnimation() {
		if (null == mSweepValueAnimator2 || null == mSweepValueAnimator) {
			return;
		}
		mCurrentStartAngle = -90;
		mCurrentSweepAngle = 0;
		mCurrentSweepAngle2 = 0;
		// The second animator is cancelled first, so its flag is set before its end callback and
		// the loop stops; the zeroed angles empty the ring on the next draw.
		mSweepValueAnimator2.cancel();
		mSweepValueAnimator.cancel();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Listeners removed at a detach come back with new animators on reattach.
		if (null == mSweepValueAnimator2.getListeners()) {
			initAnimations();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Removing the listeners stops updates and restarts after detach; onAttachedToWindow builds
		// new ones. Any animator already running is not cancelled here.
		if (null != mSweepValueAnimator2) {
			mSweepValueAnimator2.removeAllListeners();
			mSweepValueAnimator2.removeAllUpdateListeners();
		}
		if (null != mSweepValueAnimator) {
			mSweepValueAnimator.removeAllListeners();
			mSweepValueAnimator.removeAllUpdateListeners();
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		mViewVisible = visibility;
		if (mViewVisible == View.VISIBLE) {
			// Starts only when neither animator is running, so becoming visible again does not
			// restart a cycle already in progress.
			if (!mSweepValueAnimator2.isRunning()
					&& !mSweepValueAnimator.isRunning()) {
				startAnimation();
			}
		} else {
			stopAnimation();
		}
	}

	public void setSecondCirclrColor(int color) {
		mSecondColor = color;
		// postInvalidate lets this be called from a thread other than the UI thread.
		postInvalidate();
	}

}
