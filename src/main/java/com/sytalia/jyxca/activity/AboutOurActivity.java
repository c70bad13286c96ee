/*
 * Shows a static about screen by inflating the about_us_main layout and giving its navigation bar
 * the about title and a back button on the left.
 */
package com.sytalia.jyxca.activity;

import android.os.Bundle;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;

/**
 * 关于我们
 */
public class AboutOurActivity extends JDBBaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.about_us_main);
		// initView has to run after setContentView, because findViewById only finds views in the
		// layout that is already set.
		initView();
	}
	
	private void initView() {
		NavigationBar mNBleftAndRight = (NavigationBar) findViewById(R.id.view_navigation_bar);
		
		mNBleftAndRight.setTitleText(R.string.about);
		mNBleftAndRight.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
	}
}
