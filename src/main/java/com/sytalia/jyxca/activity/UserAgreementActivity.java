/*
 * Shows the user agreement layout and gives its navigation bar a title and a left back button; the
 * bar must be in user_agreement or the next call throws NullPointerException.
 */
package com.sytalia.jyxca.activity;

import android.os.Bundle;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;

/**
 * 用户协议
 */
public class UserAgreementActivity extends JDBBaseFragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement);
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.user_agreement);
		navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
	}
}
