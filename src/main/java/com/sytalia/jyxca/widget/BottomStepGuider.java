/*
 * Three-step progress indicator whose icons, labels and connecting lines are restyled to show the
 * current step. The step methods build on each other: setStepTwo calls setStepOne, setStepThree
 * calls setStepTwo, and setStepOne begins with clearStepStatus. As a result, earlier steps keep
 * the theme color and the lock icon, while only the latest step keeps the larger icon and text
 * size. Views are looked up once after inflation and reused by every step method.
 */
package com.sytalia.jyxca.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalia.jyxca.R;

public class BottomStepGuider extends LinearLayout {

	private ImageView mStepOneIcon;
	private TextView mStepOneTextView;
	private View mStepOneRightLine;
	private ImageView mStepTwoIcon;
	private TextView mStepTwoTextView;
	private View mStepTwoLeftLine;
	private View mStepTwoRightLine;
	private ImageView mStepThreeIcon;
	private TextView mStepThreeTextView;
	private View mStepThreeLeftLine;

	/**
	 * Pixel sizes for icon width and height, read from dimensions and truncated to int.
	 */
	private int mNormalSize;
	private int mSelectedSize;

	/**
	 * Label sizes passed to setTextSize, which reads them as sp.
	 */
	private float mNormalTextSize = 12;
	private float mSelectedTextSize = 14;

	public BottomStepGuider(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The inflated layout must be attached to this view before initView runs, because its
		// findViewById calls search only this view's children.
		LayoutInflater.from(context).inflate(R.layout.bottom_step_guider, this,
				true);
		initView();
	}

	private void initView() {
		mSelectedSize = (int) getResources().getDimension(
				R.dimen.step_guider_selected);
		mNormalSize = (int) getResources().getDimension(
				R.dimen.step_guider_normal);

		mStepOneIcon = (ImageView) findViewById(R.id.iv_icon_stepone);
		mStepOneRightLine = findViewById(R.id.line_stepone_right);
		mStepOneTextView = (TextView) findViewById(R.id.tv_stepone);
		mStepTwoIcon = (ImageView) findViewById(R.id.iv_icon_steptwo);
		mStepTwoLeftLine = findViewById(R.id.line_steptwo_left);
		mStepTwoRightLine = findViewById(R.id.line_steptwo_right);
		mStepTwoTextView = (TextView) findViewById(R.id.tv_steptwo);
		mStepThreeIcon = (ImageView) findViewById(R.id.iv_icon_stepthree);
		mStepThreeLeftLine = findViewById(R.id.line_stepthree_left);
		mStepThreeTextView = (TextView) findViewById(R.id.tv_stepthree);
		// Labels start at the normal size; icons and colors keep the layout's values until a step
		// method or clearStepStatus runs.
		mStepOneTextView.setTextSize(mNormalTextSize);
		mStepTwoTextView.setTextSize(mNormalTextSize);
		mStepThreeTextView.setTextSize(mNormalTextSize);
	}

	public void setStepOne() {
		clearStepStatus();
		mStepOneIcon.setImageResource(R.drawable.icon_lock_n);
		mStepOneIcon.getLayoutParams().width = mSelectedSize;
		mStepOneIcon.getLayoutParams().height = mSelectedSize;
		mStepOneTextView.setTextColor(getResources().getColor(R.color.theme));
		mStepOneTextView.setTextSize(mSelectedTextSize);
	}

	public void setStepTwo() {
		setStepOne();
		mStepTwoIcon.setImageResource(R.drawable.icon_lock_n);
		// setStepOne left step one at the selected size; this shrinks it back so that only step
		// two stands out.
		mStepOneIcon.getLayoutParams().width = mNormalSize;
		mStepOneIcon.getLayoutParams().height = mNormalSize;
		mStepTwoIcon.getLayoutParams().width = mSelectedSize;
		mStepTwoIcon.getLayoutParams().height = mSelectedSize;
		mStepTwoTextView.setTextColor(getResources().getColor(R.color.theme));
		mStepTwoTextView.setTextSize(mSelectedTextSize);
		mStepOneTextView.setTextSize(mNormalTextSize);
		// The lines on both sides of the gap between steps one and two take the theme color to
		// mark that gap as passed.
		mStepOneRightLine.setBackgroundResource(R.color.theme);
		mStepTwoLeftLine.setBackgroundResource(R.color.theme);
	}

	public void setStepThree() {
		setStepTwo();
		mStepThreeIcon.setImageResource(R.drawable.icon_lock_n);
		// Same pattern as setStepTwo: step two returns to the normal size, and the lines between
		// steps two and three are colored.
		mStepTwoIcon.getLayoutParams().width = mNormalSize;
		mStepTwoIcon.getLayoutParams().height = mNormalSize;
		mStepThreeIcon.getLayoutParams().width = mSelectedSize;
		mStepThreeIcon.getLayoutParams().height = mSelectedSize;
		mStepThreeTextView.setTextColor(getResources()
				.getColor(R.color.theme));
		mStepThreeTextView.setTextSize(mSelectedTextSize);
		mStepTwoTextView.setTextSize(mNormalTextSize);
		mStepTwoRightLine.setBackgroundResource(R.color.theme);
		mStepThreeLeftLine.setBackgroundResource(R.color.theme);
	}

	public void clearStepStatus() {
		// Returns every step to the not-reached look: dot icon, gray label at normal size, grey
		// lines and normal icon size.
		mStepOneIcon.setImageResource(R.drawable.icon_smalldot_n);
		mStepTwoIcon.setImageResource(R.drawable.icon_smalldot_n);
		mStepThreeIcon.setImageResource(R.drawable.icon_smalldot_n);
		mStepOneTextView.setTextColor(getResources().getColor(R.color.gray));
		mStepTwoTextView.setTextColor(getResources().getColor(R.color.gray));
		mStepThreeTextView.setTextColor(getResources().getColor(R.color.gray));
		mStepOneTextView.setTextSize(mNormalTextSize);
		mStepTwoTextView.setTextSize(mNormalTextSize);
		mStepThreeTextView.setTextSize(mNormalTextSize);
		mStepOneRightLine
				.setBackgroundResource(R.color.webview_line_color_grey);
		mStepTwoLeftLine.setBackgroundResource(R.color.webview_line_color_grey);
		mStepTwoRightLine
				.setBackgroundResource(R.color.webview_line_color_grey);
		mStepThreeLeftLine
				.setBackgroundResource(R.color.webview_line_color_grey);
		mStepOneIcon.getLayoutParams().width = mNormalSize;
		mStepOneIcon.getLayoutParams().height = mNormalSize;
		mStepTwoIcon.getLayoutParams().width = mNormalSize;
		mStepTwoIcon.getLayoutParams().height = mNormalSize;
		mStepThreeIcon.getLayoutParams().width = mNormalSize;
		mStepThreeIcon.getLayoutParams().height = mNormalSize;
	}
}
