/*
 * A CheckBox whose touch and key handlers return false without calling super, so it never toggles
 * itself and its state changes only through setChecked.
 */
package com.sytalia.jyca.single.choice.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.CheckBox;

/**
 * 不响应点击的CheckBox，勾选状态由所在的行或组通过setChecked设置
 */
public class InertCheckBox extends CheckBox {

	public InertCheckBox(Context context) {
		super(context);
	}

	public InertCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The touch is not consumed, so it passes on to the parent row.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}
}
