/*
 * Asks the server to send an SMS verification code to the phone number the user enters. When the
 * next-step button is tapped, the number is checked against a mobile number pattern. Only a match
 * is posted to the verification code URL, with a loading dialog shown while the request runs. An
 * unsuccessful reply or a network error is reported with a toast.
 */
package com.sytalia.jyxca.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.VerificationCode;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.SMSVerificationRequest;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FindPasswordActivity extends JDBBaseFragmentActivity implements View.OnClickListener {
	private EditText etMobile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.telephone_activity);
		initView();
	}

	private void initView() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.forget_password_title);
		navigationBar.addTextButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, getString(R.string.back), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		etMobile = (EditText) findViewById(R.id.et_mobile_find_password);
		Button bt_step = (Button) findViewById(R.id.button_step);
		bt_step.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 下一步
		case R.id.button_step:
			showNetRequest();
			break;
		}
	}

	private void showNetRequest() {
		// 发送短信验证码
		String mobileString = etMobile.getText().toString();
		// A number that fails the pattern sends no request and shows no message.
		if (isMobileNo(mobileString)) {
			startLoadingDialog();
			SMSVerificationRequest request = new SMSVerificationRequest(Request.Method.POST,
					NetworkConfig.getVerificationCodeUrl(), new Response.Listener<JDBResponse>() {
						@Override
						public void onResponse(JDBResponse response) {
							cancelLoadingDialog();
							// When a response is present, a null result or an unsuccessful one
							// goes to showWarningToast; a null response only closes the dialog.
							if (response != null) {
								VerificationCode vCode = (VerificationCode) response.getResult();
								if (vCode == null || !vCode.isSuccessfulRequest()) {
									showWarningToast(vCode);
									return;
								}
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// The dialog is closed first, so a failed request never leaves the
							// screen blocked.
							cancelLoadingDialog();
							JDBLog.e(error.toString());
							showToast(1, "短信发送失败!");
						}
					});
			request.addParam("telPhone", mobileString);
			request.addParam("token", "1");
			sendRequest(request);
		}
	}

	public boolean isMobileNo(String mobile) {
		// Accepts 11 digits: a three-digit prefix starting 13, 15 (except 154) or 18, then eight
		// digits; for example 13812345678 matches, while 14712345678 and 1381234567 do not.
		Pattern p = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$");
		Matcher m = p.matcher(mobile);
		return m.matches();
	}
}
