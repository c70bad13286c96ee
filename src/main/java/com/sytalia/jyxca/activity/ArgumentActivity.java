/*
 * Collects a feedback text from the user and posts it to the feedback endpoint, together with the
 * phone number, nickname and user id read from shared preferences in onCreate. A tap on the submit
 * button runs RequesNet, which checks that the text is not empty, shows a loading dialog and sends
 * the request. The response listener hands the result to parseData, which on code "1000" shows a
 * confirm dialog that opens the main tab screen and closes this one. Both the success listener and
 * the error listener dismiss the loading dialog.
 */
package com.sytalia.jyxca.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.activity.model.JuYouSubmitAgreementResult;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.JuYouSubmitAgreementRequest;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

/**
 * 客户关系评论
 *
 */
public class ArgumentActivity extends JDBBaseFragmentActivity implements View.OnClickListener {
 
	private Button btSubmit;
	/**
	 * 反馈的内容
	 */
	private EditText etArgument;
	
	/**
	 * Filled once in onCreate from shared preferences, with an empty string when a key is absent,
	 * and sent as request parameters on every submit.
	 */
	private String mUSerId,mTelPhone,mUserNicked;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.argument_activity);
		initView();
		
		mUSerId = SharedPreferencesManager.getInstance().getString("userId", "");
		mTelPhone = SharedPreferencesManager.getInstance().getString("loginTelphone", "");
		mUserNicked = SharedPreferencesManager.getInstance().getString("loginUserNickname", "");
	}

	private void initView() {
		
		NavigationBar mNBleftAndRight = (NavigationBar) findViewById(R.id.view_navigation_bar);
		mNBleftAndRight.setTitleText(R.string.givegive_argument);
		mNBleftAndRight.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
				NavigationBar.ControlType.BACK_BUTTON);
		btSubmit = (Button) findViewById(R.id.button_submit);
		etArgument = (EditText) findViewById(R.id.et_argument);
		btSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_submit:
			//提交
			RequesNet();
			break;
		}
	}

	/**
	 * 请求网络数据
	 */
	private void RequesNet() {
		//检查输入的内容
		String mArgumnet = etArgument.getText().toString();
		
		// TextUtils.isEmpty is true only for null or zero length, so text made only of spaces
		// still passes and is sent.
		if (TextUtils.isEmpty(mArgumnet)) {
			showToast(Toast.LENGTH_LONG,"请留下你的宝贵建议");
		} else {
			startLoadingDialog();
			JuYouSubmitAgreementRequest request=new JuYouSubmitAgreementRequest(Request.Method.POST, NetworkConfig.getFeedBackMessage(),
					new Response.Listener<JDBResponse>() {

						@Override
						public void onResponse(JDBResponse response) {
							JuYouSubmitAgreementResult result = (JuYouSubmitAgreementResult) response.getResult();
							// A null result means the response could not be parsed, so a fresh
							// result marked as a parse error is used instead and the lines below
							// still have a status to work with.
							if (result == null) {
								result = new JuYouSubmitAgreementResult();
								result.setToDataParsedError();
							}
							 // parseData checks the code first, and the warning toast below
							 // depends separately on isSuccessfulRequest.
							 parseData(result);
							if (!result.isSuccessfulRequest()) {
								ArgumentActivity.this.showWarningToast(result);
							}
							cancelLoadingDialog();	
						
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							// The BrandCarInitResult here only carries the network-error state
							// that showWarningToast displays.
							BrandCarInitResult errorResult = new BrandCarInitResult();
							errorResult.setToNetworkError();
							showWarningToast(errorResult);
							cancelLoadingDialog();
						}

					});

			request.addParam("content", mArgumnet);
			request.addParam("telPhone", mTelPhone);
			// The nickname goes under the key param2, and the stored user id goes under the key
			// token.
			request.addParam("param2", mUserNicked);
			request.addParam("token", mUSerId);

			sendRequest(request);
		}

	}

	protected void parseData(JuYouSubmitAgreementResult result) {
		// Only code "1000" counts as success here. Any other code shows a generic toast and leaves
		// the form open.
		if(result.code.equals("1000")){
			showUploadSuccessDialog();
		}else{
			showToast(Toast.LENGTH_LONG,"网络异常");
		}
	}
	
	/**
	 * 显示上传成功
	 */
	private void showUploadSuccessDialog() {
		AlertDialog alertDialog = CompatibleUtils.getInstance().
				buildHoloThemeDialog(mContext).setMessage("上传成功")
				.setPositiveButton(R.string.confirm,
						new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {							
								// Confirming opens the main tab screen and then finishes this
								// activity.
								JDBUtil.gotoActivity(mContext, MainTabFragmentActivity.class);	
								finish();
							}
						})
				.create();
		ShowUtil.showDialog(alertDialog, mContext);
	}
}
