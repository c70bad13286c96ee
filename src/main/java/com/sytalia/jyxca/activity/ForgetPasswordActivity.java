/*
 * Last step of password recovery: the user types a new password and the SMS code, and the screen
 * posts them to the password change endpoint. initParams reads the phone number from the intent
 * and either requests a code or, when the caller says one was already sent, only starts the resend
 * countdown. The countdown lives in the time field and mDelayHandler, where each queued message
 * carries the seconds left, and beginCountdown restarts it only after it has run out. Submitting
 * checks the password locally, sends its MD5 digest, and closes the screen once the server reports
 * success.
 */
package com.sytalia.jyxca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.ModifyPasswordResult;
import com.sytalia.jyxca.activity.model.VerifyIdentificationResult;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.ModifyPasswordRequest;
import com.sytalia.jyxca.business.request.VerifyIdentificationRequest;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.util.MD5;

/**
 * 设置新密码页面
 */
public class ForgetPasswordActivity extends JDBBaseFragmentActivity implements View.OnClickListener {

	/**
	 * Seconds left on the resend countdown, shared by initParams, beginCountdown and
	 * mDelayHandler; 60 means no countdown is running, and the handler puts it back to SMS_TIME
	 * when the count reaches zero.
	 */
	private int time = 60;
	private static final int SMS_TIME = 60;
	private EditText mNewEt;
	private EditText testCode;
	private TextView resetCode;
	private Button mButton;
	private String mPhoneNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forget_password_activity);
		initView();
		initParams();
	}

	@Override
	protected boolean isSecurity() {
		return true;
	}

	private void initParams() {
		// The phone number arrives under the isVerficalCode key, which is the key
		// ForgetPasswordCheckCodeActivity fills with the number. That caller puts no sendCode
		// extra, so the default false leads to a fresh code request here.
		mPhoneNumber = getIntent().getStringExtra("isVerficalCode");
		boolean mSendCode = getIntent().getBooleanExtra("sendCode", false);
		if(!mSendCode) {
		    sendVerificationCodeRequest();
		} else {
		    // Posting the current count as the message's what value starts the chain in
		    // mDelayHandler; the post-decrement sends 60 and leaves time at 59.
		    mDelayHandler.sendEmptyMessageDelayed(time--, 0);
		}
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.find_password_title);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
		mNewEt = (EditText) findViewById(R.id.et_password_new_second);
		testCode = (EditText) findViewById(R.id.reset_password);
		resetCode = (TextView) findViewById(R.id.resetcode);
		mButton = (Button) findViewById(R.id.button_submit);
		mButton.setOnClickListener(this);
        resetCode.setOnClickListener(this);
	}

	/**
	 * 检查本地数据后进入请求网络
	 */
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.button_submit:
            checkAndSendModifyRequest();
            break;
        case R.id.resetcode:
            beginCountdown();
            break;
        default:
            break;
        }
	}
	
	private void beginCountdown() {
        // Acts only when idle: a click during a running countdown finds time below 60 and does
        // nothing, so no second code request or second message chain is started.
        if (time == 60) {
            resetCode.setEnabled(false);
            resetCode.setText("");
            mDelayHandler.sendEmptyMessageDelayed(time--, 0);
            sendVerificationCodeRequest();
        }
    }
	
	/**
	 * Each message's what is the number of seconds to show. Trace: 60 shows 60秒后重发 and queues 59 a
	 * second later, and so on until 1 queues 0 and leaves time at -1; what 0 then re-enables the
	 * resend link and resets time to 60, about sixty seconds after the start.
	 */
	private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                time = SMS_TIME;
                resetCode.setEnabled(true);
                resetCode.setText("重发验证码");
            } else {
                resetCode.setText(msg.what + "秒后重发");
                mDelayHandler.sendEmptyMessageDelayed(time--, 1000);
            }
        }
    };
    
    private void sendVerificationCodeRequest() {
        startLoadingDialog();
        // Both listeners close the loading dialog opened just above; a network failure shows the
        // generic network toast.
        VerifyIdentificationRequest request = new VerifyIdentificationRequest(
                Request.Method.POST, NetworkConfig.getVerificationCodeUrl(),
                new Response.Listener<JDBResponse>() {
                    @Override
                    public void onResponse(JDBResponse response) {
                        cancelLoadingDialog();
                        VerifyIdentificationResult result = ((VerifyIdentificationResult) response
                                .getResult());
                        if (result == null) {
                            result = new VerifyIdentificationResult();
                            result.setToDataParsedError();
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        cancelLoadingDialog();
                        showNetworkErrorToast();
                    }
                });
        request.addParam("telPhone", mPhoneNumber);
        request.addParam("token", "1");
        request.addParam("phoneType", "android");
        sendRequest(request);
    }

    /**
     * 检查输入字符串的有效性
     */
	private void checkAndSendModifyRequest() {
		String password = mNewEt.getText().toString();
		String verficateCode = testCode.getText().toString();
		// The empty-input tip shows only when both fields are empty. With one field filled the
		// checks go on: an empty password fails the length check, and an empty code is sent
		// unchanged.
		if(TextUtils.isEmpty(password) && TextUtils.isEmpty(verficateCode)) {
		    showToast(1,R.string.password_error_tip_3);
		} else {
		    // Length must be 6 to 16 characters inclusive; for example a 5-character password
		    // shows password_error_tip_2 and stops, while one of 6 goes on to the character check.
		    if ((password.length() < 6 || password.length() > 16)) {
	            showToast(1,R.string.password_error_tip_2);
	            return;
	        } else {
	            // A password for which JDBUtil.isChiness returns true gets the same tip as a bad
	            // length.
	            if (JDBUtil.isChiness(password)) {
	                showToast(1,R.string.password_error_tip_2);
	                return;
	            } else {
	                sendModifyRequest(password,verficateCode,mPhoneNumber);
	            }
	        }
		}
		 
	}

	/**
	 * Ends this screen with finish(); both parseModifyData and the success branch of
	 * sendModifyRequest reach it.
	 */
	private void gotoLoginActivity() {
		Intent intent = new Intent();
		finish();
	}

	/**
	 * 发送修改密码请求
	 */
	private void sendModifyRequest(String password,String verficateCode,String phoneNumber) {
		startLoadingDialog();
		ModifyPasswordRequest request = new ModifyPasswordRequest(
				Request.Method.POST, NetworkConfig.getModifyPasswordUrl(),
				new Response.Listener<JDBResponse>() {
					@Override
					public void onResponse(
							JDBResponse response) {
						// The dialog is closed first so it goes away on every response; a null
						// response then ends the callback with nothing shown.
						cancelLoadingDialog();
						if (response != null) {
							ModifyPasswordResult result = (ModifyPasswordResult) response
									.getResult();
							// parseModifyData runs before the null check and ends the screen when
							// the result's code is 1000, apart from the isSuccessfulRequest test
							// below.
							parseModifyData(result);
							if (result == null) {
								result = new ModifyPasswordResult();
								result.setToDataParsedError();
							}
							// On success the server's user message is shown before the screen
							// closes; otherwise showWarningToast reports the result.
							if (result.isSuccessfulRequest()){
								showToast(0,result.getError().getReturnUserMessage());
								gotoLoginActivity();
								finish();
							} else { 
							showWarningToast(result);
							}
						} 
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						JDBLog.e(error.getMessage());
						// The failure is wrapped in a result marked as a network error so the same
						// showWarningToast path used for server errors can report it.
						ModifyPasswordResult result = new ModifyPasswordResult();
						result.setToNetworkError();
						showWarningToast(result);
						cancelLoadingDialog();
					}
				});
		// Only the digest from MD5.toMD5 is sent, not the typed password; the phone comes from the
		// mPhoneNumber field read in initParams.
		request.addParam("newPwd", MD5.toMD5(password));
		request.addParam("telPhone", mPhoneNumber);
		request.addParam("validCode", verficateCode);
		request.addParam("phoneType", "android");
		sendRequest(request);
	}

	protected void parseModifyData(ModifyPasswordResult result) {
		// Calling equals on the literal means a null code simply fails the test instead of
		// throwing.
		if (result != null && "1000".equals(result.code)) {
			gotoLoginActivity();
		}
	}
}
