/*
 * Logs a user in with phone number and password, and on success stores the returned account fields
 * in the private "config" preferences. The login button checks the inputs, cleans the number and
 * MD5-hashes the password; showLogin then posts the request. ParsedLoginData reads the server
 * code, and for "1000" keeps the result in resultInfo and opens a confirmation dialog. The fields
 * are written, result code 20 is set and the screen finishes only when that dialog is confirmed.
 * The typed number is saved as the last login number every time the activity stops, and a number
 * passed in as the extra "telPhone" fills the field in advance.
 */
package com.sytalia.jyxca.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.LoginRequestInfo;
import com.sytalia.jyxca.business.account.Account;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.LoginRequest;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.util.StringHelper;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.MD5;
import com.sytalia.jyxca.util.NumFormatTextWatcher;
import com.sytalia.jyxca.util.Util4Phone;

public class LoginsActivity extends JDBBaseFragmentActivity implements
		View.OnClickListener {
	private EditText editText_mobile, editText_password;// 手机号码、密码
	public boolean shouldShowRegister;
	/**
	 * Assigned in ParsedLoginData before the success dialog opens; the dialog's confirm handler
	 * writes through it.
	 */
	private SharedPreferences sp;
	private String mPhoneNumber;// 手机号码
	/**
	 * Holds the successful login result from ParsedLoginData until the dialog's confirm handler
	 * reads it.
	 */
	private LoginRequestInfo resultInfo;

	@Override
	protected boolean isSecurity() {
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		initView();
		initParams();
	}

	private void initParams() {
		// JuYouUserRegisterActivity passes the registered number here, grouping spaces included.
		// initView runs first, so the number goes through the field's text watchers.
		mPhoneNumber = getIntent().getStringExtra("telPhone");// 手机号码
		if (mPhoneNumber != null) {
			editText_mobile.setText(mPhoneNumber + "");
		}
	}

	private void initView() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.login);
		// This back button opens MainTabFragmentActivity and finishes, instead of going back to
		// whatever screen was below.
		navigationBar.addSystemImageButton(
				NavigationBar.ControlAlign.HORIZONTAL_LEFT,
				NavigationBar.ControlType.BACK_BUTTON,
				new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						JDBUtil.gotoActivity(mContext,
								MainTabFragmentActivity.class);
						finish();
					}
				});

		editText_mobile = (EditText) findViewById(R.id.editText_mobile_login);
		editText_password = (EditText) findViewById(R.id.editText_password_login);
		TextView forget_password_car = (TextView) findViewById(R.id.forget_password_car);
		Button button_login_car = (Button) findViewById(R.id.button_login_car);
		Button button_register_car = (Button) findViewById(R.id.button_register_car);// 注册按钮
		// 注册监听
		forget_password_car.setOnClickListener(this);
		button_login_car.setOnClickListener(this);
		button_register_car.setOnClickListener(this);

		editText_mobile.addTextChangedListener(new NumFormatTextWatcher(
				editText_mobile, NumFormatTextWatcher.TYPE_PHONE,
				new NumFormatTextWatcher.INumFormatTxtWatcher() {

					@Override
					public void tooLong() {
						showToast(1, R.string.error_phonenumber_overflow_tip);
					}

					@Override
					public void formatComplete(String result) {
					}
				}));
		editText_password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				String editable = s.toString();
				// Text over 17 characters, as from a paste, is cut to its first 16. Exactly 17
				// characters loses only its last character and shows the length tip, so the field
				// never keeps more than 16.
				if (editable.length() > 17) {
					editable = editable.substring(0, 16);
					editText_password.setText(editable);
					editText_password.setSelection(editText_password.getText()
							.toString().length());
				} else if (s.toString().length() > 16) {
					StringHelper.deleteEditableString(s,
							s.toString().length() - 1, s.toString().length());
					showToast(1, "密码长度应该在6-16位！");
				}
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Runs on every stop, including when leaving for registration, so the last typed number is
		// saved even if no login happened. "" is passed as the fallback text.
		SharedPreferencesManager.getInstance().setLastLoginPhoneNumber(
				StringHelper.charSequence2String(editText_mobile.getText(), ""));
	}

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.forget_password_car:// 忘记密码
			JDBUtil.gotoActivityWithParams(mContext, FindPhonePassword.class,
					1);
			break;

		case R.id.button_login_car:// 登录
			// The checks run in order: empty number, empty password, trimmed password length from
			// 6 to 16, then all digits once spaces are removed. Only the first failure is shown.
			if (editText_mobile.getText().toString().equals("")) {
				showToast(1, "手机号不能为空");
			} else if (editText_password.getText().toString().equals("")) {
				showToast(1, "密码不能为空");
			} else {
				String pwd = editText_password.getText().toString();
				if (!(pwd.trim().length() >= 6 && pwd.trim().length() <= 16)) {
					showToast(1, "密码6-16位内");
				} else {
					if (!JDBUtil.isAllNumber(editText_mobile.getText()
							.toString().replace(" ", ""))) {
						showToast(1, "手机号码格式不正确");
					} else {
						Account mLoginAccount = new Account();
						mLoginAccount.setParam("0");
						mLoginAccount.setPhoneNumber(Util4Phone
								.getCleanPhoneNumber(StringHelper
										.charSequence2String(
												editText_mobile.getText(), "")));
						mLoginAccount.setPassword(MD5
								.toMD5(editText_password.getText().toString()));
						// The request uses the number after Util4Phone.getCleanPhoneNumber and the
						// MD5 hash of the untrimmed password.
						String tellphone = Util4Phone.getCleanPhoneNumber(StringHelper
								.charSequence2String(editText_mobile.getText(), ""));
						String password = MD5.toMD5(editText_password.getText()
								.toString());
						showLogin(tellphone, password);
					}
				}
			}
			break;
		case R.id.button_register_car:// 注册
			JDBUtil.gotoActivity(mContext, JuYouUserRegisterActivity.class);// 注册
			break;
		default:
			break;
		}
	}
     /*登录数据请求
	 * */
	private void showLogin(String telPhone, String userPwd) {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService("phone");
		String DEVICE_ID = null;
		// Current platforms refuse the device id to an ordinary app; the login then goes without it.
		try {
			DEVICE_ID = tm.getDeviceId();
		} catch (SecurityException e) {
		}
		startLoadingDialog();// 加载框
		LoginRequest request = new LoginRequest(Request.Method.POST,
				NetworkConfig.getLoginUrl(),
				new Response.Listener<JDBResponse>() {
					@Override
					public void onResponse(JDBResponse response) {
						cancelLoadingDialog();
						LoginRequestInfo result = (LoginRequestInfo) response
								.getResult();
						// A null result is replaced by a LoginRequestInfo marked as a parse error,
						// so ParsedLoginData and the check below get an object instead of null.
						if (result == null) {
							result = new LoginRequestInfo();// 为了提示用户，解析错误
							result.setToDataParsedError();
						}
						// ParsedLoginData reacts to the code. showWarningToast may add a second
						// message when the request was unsuccessful or returned no data.
						ParsedLoginData(result);
						if ((!result.isSuccessfulRequest() || result.getData() == null)
								&& result != null) {
							showWarningToast(result);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelLoadingDialog();
						showNetworkErrorToast();
					}
				});
		request.addParam("telPhone", telPhone);
		request.addParam("userPwd", userPwd);
		// If getDeviceId threw a SecurityException, DEVICE_ID is still null and that null is
		// passed as pushId.
		request.addParam("pushId", DEVICE_ID);
		request.addParam("param1", "0");
		request.addParam("phoneType", "1");
		sendRequest(request);
	}

	// 数据解析 //code: "1000".登陆成功; "1001",用户账号密码有误 ; "1002",账号不存在.
	protected void ParsedLoginData(final LoginRequestInfo result) {
		// A null code shows nothing here. "1000" keeps the result for the dialog, "1001" and
		// "1002" get their own toasts, and any other code gets a network warning.
		if (result.code != null) {
			// sp is assigned before showLoginState runs, which the dialog's confirm handler relies
			// on.
			sp = getSharedPreferences("config", MODE_PRIVATE);// 数据的存储
			if (result.code.equals("1000")) {// 登陆成功
				resultInfo = result;
				// 提示用户弹框
				showLoginState();
			} else if (result.code.equals("1001")) {
				showToast(1, "您的手机号或密码有误");
			} else if (result.code.equals("1002")) {
				showToast(1, "您尚未注册");
			} else {
				showToast(1, "您好，网络不稳定");
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void showLoginState() {
		AlertDialog alertDialog = CompatibleUtils.getInstance()
				.buildHoloThemeDialog(this)

				.setMessage(R.string.login_success)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// 保存登录信息
								sp.edit().putString("userId",
										resultInfo.datas.id)
										.commit();
								sp.edit().putString("loginUserNickname",
										resultInfo.datas.userNickname).commit();
								sp.edit().putString("loginTelphone",
										resultInfo.datas.telPhone).commit();
								sp.edit().putString("loginUserword",
										resultInfo.datas.userPwd).commit();
								sp.edit().putString("loginUserType",
										resultInfo.datas.userType).commit();
								sp.edit().putBoolean("loginState", true)
										.commit();
								sp.edit().putString("loginUserSex",
										resultInfo.datas.userSex).commit();
								// 返回登录结果
								Intent intent = new Intent();
								// Result code 20 with an empty intent tells a caller that started
								// this screen for a result that login has finished. The navigation
								// back button finishes without setting it.
								LoginsActivity.this.setResult(
										20, intent);
								finish();

							}
						}).create();
		ShowUtil.showDialog(alertDialog, this);

	}

}
