/*
 * Settings screen offering about and user-agreement pages, a dialer for the service line, a
 * version check and logout. onCreate reads the stored user id and login state before initView,
 * because the login state decides whether the exit button is wired or hidden. Logout runs as
 * queryLogout (confirmation dialog), then sendLogoutRequest (POST with the user id as "token"),
 * then performLogoutResult. On code "1000", performLogoutResult clears the stored login data and
 * closes the screen.
 */
package com.sytalia.jyxca.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.LogoutResult;
import com.sytalia.jyxca.app.download.JuYouAppDownLoadUtils;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.LogoutRequest;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.sytalia.jyxca.common.lib.volley.RequestQueueManager;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.core.view.NavigationBar.ControlAlign;
import com.sytalia.jyxca.core.view.NavigationBar.ControlType;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

public class SettingActivity extends JDBBaseFragmentActivity implements
		OnClickListener {
	private RelativeLayout about, checkVersion, userArgument, rlServerPhone;
	private Button btExit;
	/**
	 * Read once in onCreate; it is not re-read if the login state changes while this screen is
	 * open.
	 */
	private boolean mLoginState;
	/**
	 * Sent as the logout "token"; defaults to an empty string when no user id is stored.
	 */
	private String mUserId;
	private TextView tvVersion;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_activity);
		mUserId = SharedPreferencesManager.getInstance().getString("userId", "");
		mLoginState = SharedPreferencesManager.getInstance().getBoolean(
				"loginState", false);
		initView();
	}

	private void initView() {
		NavigationBar navigationBar = (NavigationBar) this
				.findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.preferences_name);
		navigationBar.addSystemImageButton(ControlAlign.HORIZONTAL_LEFT,
				ControlType.BACK_BUTTON);
		about = (RelativeLayout) findViewById(R.id.about);
		about.setOnClickListener(this);
		rlServerPhone = (RelativeLayout) findViewById(R.id.rl_server_phone);
		rlServerPhone.setOnClickListener(this);
		userArgument = (RelativeLayout) findViewById(R.id.user_argument);
		userArgument.setOnClickListener(this);
		checkVersion = (RelativeLayout) findViewById(R.id.check_version);
		checkVersion.setOnClickListener(this);
		btExit = (Button) findViewById(R.id.button_exit);
		tvVersion = (TextView)findViewById(R.id.tv_version);
		String versionName = JDBUtil.getVersionName();
		tvVersion.setText("版本 ："+versionName);
		// When logged out, the exit button is hidden and gets no listener, so logout cannot start.
		if (mLoginState) {
			btExit.setOnClickListener(this);
		} else {
			btExit.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.about:
			JDBUtil.gotoActivity(mContext, AboutOurActivity.class);
			break;
		case R.id.user_argument:
			showUserAgreement();
			break;
		case R.id.rl_server_phone:
			// ACTION_DIAL only fills in the number in the dialer; the user still has to place the
			// call.
			Intent intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + "010-55501234"));
			startActivity(intent);
			break;
		case R.id.check_version:
			showVersionDialog();
			break;
		case R.id.button_exit:
			queryLogout();
			break;
		}
	}

	/**
	 * 版本更新
	 */
	private void showVersionDialog() {
		JuYouAppDownLoadUtils juYouAppDownLoadUtils = new JuYouAppDownLoadUtils(
				mContext, true);
		juYouAppDownLoadUtils.showVersionDialog();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result that carries data, whatever the request or result code, opens
		// MainTabFragmentActivity.
		if (data != null) {
			JDBUtil.gotoActivity(mContext, MainTabFragmentActivity.class);
		}
	}

	private void showUserAgreement() {
		JDBUtil.gotoActivity(mContext, UserAgreementActivity.class);
	}

	/**
	 * 退出登录的请求
	 */
	protected void sendLogoutRequest() {
		startLoadingDialog();
		Listener<JDBResponse> successListener = new Listener<JDBResponse>() {
			@Override
			public void onResponse(JDBResponse response) {
				cancelLoadingDialog();
				// An unparsed reply is replaced by a result marked as a parse error, so
				// performLogoutResult always receives a non-null result.
				LogoutResult result = (LogoutResult) response.getResult();
				if (result == null) {
					result = new LogoutResult();
					result.setToDataParsedError();
				}
				performLogoutResult(result);
			}
		};

		ErrorListener errorListener = new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				// Network failures are turned into a result through setToNetworkError and passed
				// down the same path as a server reply.
				LogoutResult result = new LogoutResult();
				result.setToNetworkError();
				performLogoutResult(result);
				cancelLoadingDialog();
			}
		};

		LogoutRequest request = new LogoutRequest(Request.Method.POST,
				NetworkConfig.getLogoutUrl(), successListener, errorListener);
		request.addParam("token", mUserId);
		RequestQueueManager.getInstance().sendJDBRequest(request);
	}

	/**
	 * 退出登录返回
	 * 
	 * @param result
	 */
	protected void performLogoutResult(LogoutResult result) {
		// A null code is ignored without any message; a non-null code other than "1000" shows a
		// toast and keeps the screen open.
		if (result.code != null) {
			if (result.code.equals("1000")) {
				// 退出成功，清除登录信息
				SharedPreferencesManager.getInstance().setString(
						"loginTelphone", "");
				SharedPreferencesManager.getInstance().setString("loginUserword",
						"");
				SharedPreferencesManager.getInstance().setBoolean("loginState",
						false);
				finish();
			} else {
				showToast(1, "出现异常");
			}
		}
	}

	/**
	 * 退出
	 */
	private void queryLogout() {
		// Only the confirm button sends the request; cancel has an empty handler, and the dialog
		// just closes.
		final AlertDialog alertDialog = CompatibleUtils.getInstance()
				.buildHoloThemeDialog(this)
				.setMessage("是否确定退出?")
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								sendLogoutRequest();
							}
						})
				.setNegativeButton(R.string.cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {

							}
						}).create();
		ShowUtil.showDialog(alertDialog, SettingActivity.this);
	}
}
