/*
 * Registers a new account from a phone number, an SMS verification code and a password. Tapping
 * the resend label checks the number, starts a 60-second countdown run by mDelayHandler, and posts
 * a verification-code request. Tapping finish checks all three fields and posts the registration
 * with the password MD5-hashed. The field time is shared by beginCountdown, the handler and
 * pareseData: it equals SMS_TIME only while no countdown runs, and pareseData sets it to zero to
 * stop a countdown early. On a success code, a dialog leads to LoginsActivity and passes the typed
 * number as the extra "telPhone".
 */
package com.sytalia.jyxca.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.RegisterInfo;
import com.sytalia.jyxca.activity.model.VerifyIdentificationResult;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.RegisterRequest;
import com.sytalia.jyxca.business.request.VerifyIdentificationRequest;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.util.StringHelper;
import com.sytalia.jyxca.common.lib.util.UtilHelper;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.util.MD5;
import com.sytalia.jyxca.util.NumFormatTextWatcher;

public class JuYouUserRegisterActivity extends JDBBaseFragmentActivity {
	private EditText editText_mobile, editText_password, editText_code;
	private TextView textview_registagreement, textView_resetcode;
	private Button button_regist;// 完成注册按钮
	/**
	 * Counts taps on the service checkbox, starting at 1. onClick registers only while the count
	 * is odd: after one tap (value 2) a dialog is shown instead, and after a second tap (value 3)
	 * registering works again.
	 */
	private int isClick = 1;
	private static final int SMS_TIME = 60;
	/**
	 * Seconds left in the resend countdown. SMS_TIME means no countdown is running; any other
	 * value means one is running or about to stop.
	 */
	private int time = SMS_TIME;
	/**
	 * When this is non-null, the next handler tick ends the countdown at once.
	 */
	private String mSmsCodeFromInbox;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.regist_main_activity);
		initView();
		addTextWatchers();
	}

	private void beginCountdown() {
		// Taps during a running countdown do nothing, because time stays below SMS_TIME until the
		// handler resets it.
		if (time == SMS_TIME) {
			textView_resetcode.setEnabled(false);
			textView_resetcode.setText("");
			// Posts what=60 with no delay and leaves time at 59, so the label reads 60, 59 ... 1,
			// changing once a second.
			mDelayHandler.sendEmptyMessageDelayed(time--, 0);
			// 发送验证码
			sendRegisterCode();
		}
	}

	private Handler mDelayHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// A message with what 0 ends the countdown: time goes back to SMS_TIME so
			// beginCountdown can run again, and the label is enabled.
			if (msg.what == 0 || mSmsCodeFromInbox != null) {
				time = SMS_TIME;
				textView_resetcode.setEnabled(true);
				textView_resetcode.setText("重发验证码");
			} else {
				textView_resetcode.setText(msg.what + "秒后重发");
				// Each tick posts the current time as the next message's what and then decrements
				// it, so the value shown a second later is one lower. Once pareseData sets time to
				// 0, the next message posted carries 0 and resets the label.
				mDelayHandler.sendEmptyMessageDelayed(time--, 1000);
			}
		}

	};

	private void initView() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.regist);
		navigationBar.addSystemImageButton(
				NavigationBar.ControlAlign.HORIZONTAL_LEFT,
				NavigationBar.ControlType.BACK_BUTTON);
		editText_mobile = (EditText) findViewById(R.id.editText_mobile);
		editText_password = (EditText) findViewById(R.id.editText_password);
		editText_code = (EditText) findViewById(R.id.edit_message_code);
		textview_registagreement = (TextView) findViewById(R.id.tv_user_agreement);
		button_regist = (Button) findViewById(R.id.button_register_finish);
		CheckBox icRegister = (CheckBox) findViewById(R.id.ic_service);
		textView_resetcode = (TextView) findViewById(R.id.resetcode);
		// The activity's own onClick handles the resend label, the agreement link, the checkbox
		// and the finish button.
		textView_resetcode.setOnClickListener(this);
		textview_registagreement.setOnClickListener(this);
		icRegister.setOnClickListener(this);
		button_regist.setOnClickListener(this);
		UtilHelper.showSoftKeyPadDelayed(this, editText_mobile);
	}

	public void addTextWatchers() {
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
				// When a paste pushes the text past 17 characters, it is cut to its first 16 and
				// the cursor moves to the end. The setText call runs this watcher again with 16
				// characters, which matches neither branch.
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resetcode:// 获取验证码

			if (TextUtils.isEmpty(editText_mobile.getText())) {
				showToast(1, "请输入手机号");
				return;
			}
			// Spaces are removed first, so a grouped number such as "138 0013 8000" passes the
			// all-digits check.
			if (!JDBUtil.isAllNumber(editText_mobile.getText().toString()
					.replace(" ", ""))) {
				showToast(1, "手机号码格式不正确");
				return;
			}
			beginCountdown();
			break;
		case R.id.ic_service:// 小图标
			isClick++;
			break;

		case R.id.button_register_finish:// 完成注册
			if (TextUtils.isEmpty(editText_mobile.getText())) {
				showToast(1, "请输入手机号");
				return;
			}
			if (TextUtils.isEmpty(editText_code.getText())) {
				showToast(1, "请输入验证码");
				return;
			}
			if (!JDBUtil.isAllNumber(editText_mobile.getText().toString()
					.replace(" ", ""))) {
				showToast(1, "手机号码格式不正确");
				return;
			}
			if (TextUtils.isEmpty(editText_password.getText())) {
				showToast(1, "请输入密码");
				return;
			}
			String pwd = editText_password.getText().toString();
			// The length bound uses the trimmed password, but the untrimmed text is what gets
			// hashed and sent.
			if (!(pwd.trim().length() >= 6 && pwd.trim().length() <= 16)) {
				showToast(1, R.string.password_error_tip_2);
				return;
			} else if (JDBUtil.isChiness(pwd)) {
				showToast(1, R.string.password_error_tip_2);
				return;
			} else {
				if (isClick % 2 == 0) {
					showWeakPasswordQueryDialog();
				} else {
					finishUserRegister();
				}
			}
			break;

		case R.id.tv_user_agreement:
			JDBUtil.gotoActivity(this.mContext, UserAgreementActivity.class);
			break;
		}

	}

	/**
	 * Shows a warning dialog whose confirm button only closes it; no registration is sent from
	 * here.
	 */
	private void showWeakPasswordQueryDialog() {
		AlertDialog alertDialog = CompatibleUtils.getInstance()
				.buildHoloThemeDialog(this)

				.setMessage(R.string.registe_weak_password_message)
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
							}
						}).create();
		ShowUtil.showDialog(alertDialog, this);
	}

	private void finishUserRegister() {
		Log.e("juyou", editText_code.getText().toString());
		startLoadingDialog();// 加载框
		RegisterRequest request = new RegisterRequest(Request.Method.POST,
				NetworkConfig.getRegisterUrl(),
				new Response.Listener<JDBResponse>() {
					@Override
					public void onResponse(JDBResponse response) {
						cancelLoadingDialog();
						RegisterInfo result = (RegisterInfo) response
								.getResult();
						// A null result is replaced by a RegisterInfo marked as a parse error, so
						// the steps below work on an object instead of null.
						if (result == null) {
							result = new RegisterInfo();// 为了提示用户，解析错误
							result.setToDataParsedError();
						}
						// ParsedRegisterData shows a message chosen by the server code.
						// showWarningToast may then add a second message when the request was
						// unsuccessful or returned no data.
						ParsedRegisterData(result);
						if ((!result.isSuccessfulRequest() || result.getData() == null)
								&& result != null) {
							showWarningToast(result);
						}
						cancelLoadingDialog();
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelLoadingDialog();
						showNetworkErrorToast();
					}
				});
		// The number is sent without its grouping spaces, and the password only as its MD5 hash.
		request.addParam("telPhone", editText_mobile.getText().toString()
				.replace(" ", ""));// 手机号码
		request.addParam("userPwd", MD5.toMD5(editText_password.getText()
				.toString()));// 密码
		request.addParam("validCode", editText_code.getText().toString());// 校验码
		request.addParam("phoneType", "android");// 设备类型
		sendRequest(request);
	}

	// 注册数据解析
	protected void ParsedRegisterData(RegisterInfo result) {

		// "1000" opens the success dialog, "1001" and "1002" get their own toasts, and any other
		// code gets a general failure toast.
		if (result.code.equals("1000")) {// 注册成功
			showRegisterSuccessDialog();
		} else if (result.code.equals("1001")) {
			showToast(1, "验证码错误");
		} else if (result.code.equals("1002")) {
			showToast(1, "账号已存在");
		} else {
			showToast(1, "注册失败");
		}
	}

	private void showRegisterSuccessDialog() {
		AlertDialog alertDialog = CompatibleUtils.getInstance()
				.buildHoloThemeDialog(this)

				.setMessage("注册成功")
				.setPositiveButton("登录", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						gotoLoginActivity();
					}
				}).create();
		ShowUtil.showDialog(alertDialog, this);

	}

	private void gotoLoginActivity() {
		Intent intent = new Intent();
		// The number is passed as typed, grouping spaces included; LoginsActivity puts it back
		// into its phone field.
		intent.putExtra("telPhone", editText_mobile.getText().toString());
		// With CLEAR_TOP, if a LoginsActivity is already in the task, the activities above it are
		// closed instead of a second login screen being stacked; finish() then closes this screen
		// too.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);// 回退
		intent.setClass(this, LoginsActivity.class);
		startActivity(intent);
		finish();

	}

	/**
	 * Called by beginCountdown right after the countdown starts. A network error shows a toast but
	 * leaves the countdown running.
	 */
	public void sendRegisterCode() {
		startLoadingDialog();// 加载框
		VerifyIdentificationRequest request = new VerifyIdentificationRequest(
				Request.Method.POST, NetworkConfig.getVerificationCodeUrl(),
				new Response.Listener<JDBResponse>() {
					@Override
					public void onResponse(JDBResponse response) {

						cancelLoadingDialog();
						VerifyIdentificationResult result = (VerifyIdentificationResult) response
								.getResult();
						if (result == null) {
							result = new VerifyIdentificationResult();// 为了提示用户，解析错误
							result.setToDataParsedError();
						}
						pareseData(result);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelLoadingDialog();
						showNetworkErrorToast();
					}
				});
		request.addParam("telPhone", editText_mobile.getText().toString()
				.replace(" ", ""));
		request.addParam("token", "0");
		request.addParam("phoneType", "android");
		sendRequest(request);

	}

	protected void pareseData(VerifyIdentificationResult result) {

		// "1000" changes nothing, so the countdown goes on. "1001" to "1003" set time to 0, which
		// ends the countdown on the next tick and lets the user ask for a new code at once. Any
		// other code leaves the countdown running.
		if (result.code.equals("1000")) {// 发送验证码成功

		} else if (result.code.equals("1001")) {
			this.time = 0;
			showToast(1, "该手机号错误或已经注册");
		} else if (result.code.equals("1002")) {
			this.time = 0;
			showToast(1, "该手机号错误或已经注册");
		} else if (result.code.equals("1003")) {
			this.time = 0;
			showToast(1, "获取验证码失败");
		}
	}

}
