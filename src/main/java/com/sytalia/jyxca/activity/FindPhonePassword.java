/*
 * The first step of password recovery by phone. Input is formatted as a phone number while typed.
 * On submit it is cleaned and checked, then posted to the verification code URL with the phone
 * type. The reply's code decides the next step. Code "1000" opens ForgetPasswordActivity with the
 * number and closes this screen. Codes "1001" to "1003" show a toast, and any other code does
 * nothing.
 */
package com.sytalia.jyxca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.VerifyIdentificationResult;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.VerifyIdentificationRequest;
import com.sytalia.jyxca.common.lib.util.StringHelper;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.util.NumFormatTextWatcher;
import com.sytalia.jyxca.util.StringUtils;
import com.sytalia.jyxca.util.Util4Phone;

public class FindPhonePassword extends JDBBaseFragmentActivity implements View.OnClickListener {
	private EditText etFindPassword;
	private String rawPhone,tellphone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_password);
		initView();
	}

	private void initView() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.find_password_title);
		navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
		etFindPassword = (EditText) findViewById(R.id.et_find_password);
		Button btFindPassword = (Button) findViewById(R.id.button_find_password);
		btFindPassword.setOnClickListener(this);
		
		// The watcher formats the field as a phone number as it is typed and calls tooLong when
		// the input exceeds its limit, which shows the overflow warning.
		etFindPassword.addTextChangedListener(new NumFormatTextWatcher(etFindPassword, NumFormatTextWatcher.TYPE_PHONE, new NumFormatTextWatcher.INumFormatTxtWatcher() {

			@Override
			public void tooLong() {
				showToast(1, R.string.error_phonenumber_overflow_tip);
			}

			@Override
			public void formatComplete(String formatStr) {

			}
		}));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 下一步
		case R.id.button_find_password:
			requestNet();
			break;
		}
	}
	private void requestNet() {
		rawPhone = etFindPassword.getText().toString();
		// The raw text is turned into a String with an empty default, then stripped of formatting;
		// the result is stored in tellphone for both the request and the next screen.
		tellphone = Util4Phone.getCleanPhoneNumber(
				StringHelper.charSequence2String(rawPhone, ""));
		// The checks run in order, empty, then digits only with spaces ignored, then the mobile
		// pattern, and only input that passes all three sends the request.
		if (TextUtils.isEmpty(tellphone)) {
			showToast(1, "手机号不能为空");
		} else if (!JDBUtil.isAllNumber(tellphone.replace(" ",""))) {
			showToast(1, "手机号码格式不正确");
		} else if (!StringUtils.isMobileNO(tellphone)) {
			showToast(1, "手机号码格式不正确");
		}else {
			sendVerificationCodeRequest();
		}
	}
	
//	拼装网络访问
	private void sendVerificationCodeRequest() {
		startLoadingDialog();
		VerifyIdentificationRequest request = new VerifyIdentificationRequest(
				Request.Method.POST,
				NetworkConfig.getVerificationCodeUrl(),
				new Response.Listener<JDBResponse>() {

					@Override
					public void onResponse(JDBResponse response) {
						cancelLoadingDialog();
						//解析数据
						VerifyIdentificationResult vCode = ((VerifyIdentificationResult) response.getResult());
						// A null result is replaced by an object marked as a parse error, so
						// parseCodeDate always receives a non-null result.
						if (vCode==null) {
							// 解析错误
							vCode =new VerifyIdentificationResult();
							vCode.setToDataParsedError();
						}
						parseCodeDate(vCode);
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						cancelLoadingDialog();
						showNetworkErrorToast();
					}
				});
		request.addParam("telPhone", tellphone);
		request.addParam("token", "1");
		request.addParam("phoneType", "android");
		sendRequest(request);
	}

//	解析数据
	protected void parseCodeDate(VerifyIdentificationResult vCode) {
		// A null code, or any code other than the four below, leaves the screen unchanged with no
		// message.
		if(vCode.code!=null){
			if(vCode.code.equals("1000")) {
				//验证码发送正确
				jumpPager();
			} else if(vCode.code.equals("1001")) {
				//手机号未注册
				Toast.makeText(mContext, "该手机号尚未注册", Toast.LENGTH_SHORT).show();
			} else if(vCode.code.equals("1002")) {
				// Code 1002 shows the same not-registered message as 1001.
				Toast.makeText(mContext, "该手机号尚未注册", Toast.LENGTH_SHORT).show();
			} else if(vCode.code.equals("1003")) {
				Toast.makeText(mContext, "您的网络不给力", Toast.LENGTH_SHORT).show();
			}
		}
	}
//	跳转pager
	protected void jumpPager() {
		Intent intent = new Intent(mContext,ForgetPasswordActivity.class);
		// The cleaned number is passed under the key "isVerficalCode", with sendCode set to true.
		intent.putExtra("isVerficalCode", tellphone);
		intent.putExtra("sendCode", true);
		startActivity(intent);
		// Finishing here means going back from the next screen does not return to this one.
		finish();
	}
}
