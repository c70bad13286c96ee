/*
 * Shows an SMS verification-code form: tapping the resend link starts a 60-second countdown driven
 * by delayed Handler messages, and a ContentObserver on the SMS inbox fills the input when a code
 * from the configured sender is found. The submit button passes the tap on to the listener given
 * to setSubmitCodeListener only when the input is not empty. The hosting context must be an
 * Activity. The observer registered in init is removed when the view leaves the window.
 */
package com.sytalia.jyxca.modules.vercode;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.lib.util.StringUtils;
import com.sytalia.jyxca.common.lib.util.UtilHelper;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.uicontrol.JDBToast;
import com.sytalia.jyxca.util.SmsUtils;

public class VerificationCodeView extends LinearLayout{
	private TextView send_sms_tv,user_tip_tv;
	private EditText sms_input_et;
	private Button submit_btn;
	private OnClickListener mSubmitCodeListener;
	
	private SmsObserver mSmsObserver;
	private Activity mActivity;
	private String mSmsCode;
	
	/**
	 * Seconds left. beginCountdown and the handler post it with a post-decrement, so each
	 * message's what is the value shown while the field already holds the next one.
	 */
	private int timeCount=60;
	/**
	 * Bound to the constructing thread's Looper, which is the UI thread, and it also runs the SMS
	 * observer's callbacks. Each message other than 0 shows its what as the remaining seconds and
	 * queues the next value one second later. For example, the first message carries 60, then 59
	 * follows, down to 0, which resets the counter and re-enables the resend link.
	 */
	private Handler mDelayHandler=new Handler(){
		 public void handleMessage(Message msg) {
			 if (msg.what == 0) {
				 timeCount=60;
		    	 send_sms_tv.setEnabled(true);
		    	 send_sms_tv.setText("重发验证码");
		     } else {
		    	 send_sms_tv.setText(msg.what+"秒后重发");
		    	 sendEmptyMessageDelayed(timeCount--, 1000);
		     }
		 };
	};
	
	public VerificationCodeView(Context context) {
		super(context);
		init(context);
	}
	
	public VerificationCodeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	private void init(Context context){
		// Throws ClassCastException when the view is created with a context that is not an
		// Activity.
		mActivity=(Activity) context;
		LayoutInflater.from(context).inflate(R.layout.verification_code_layout, this, true);	
		
		setOrientation(VERTICAL);
		
		send_sms_tv=(TextView) findViewById(R.id.send_sms_tv);
		sms_input_et=(EditText) findViewById(R.id.sms_input_et);
		submit_btn=(Button) findViewById(R.id.submit_btn);
		user_tip_tv=(TextView) findViewById(R.id.user_tip_tv);
		
		send_sms_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				beginCountdown();
			}
		});
		
		user_tip_tv.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
			}
		});
		
		submit_btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The input is checked, whether the code was typed by hand or filled in from SMS.
				if(StringUtils.isNull(sms_input_et.getText().toString())){
					// Empty input shows a toast and never reaches the submit listener; with no
					// listener set, a non-empty submit does nothing.
					JDBToast.show(mActivity, 1, "请输入正确的验证码");
				}else if(mSubmitCodeListener!=null){
					mSubmitCodeListener.onClick(submit_btn);
				}
				
			}
		});
		
		registerSmsObserver();
	}
	
	public void setSubmitCodeListener(
			OnClickListener mSubmitCodeListener) {
		this.mSubmitCodeListener = mSubmitCodeListener;
	}
	
	/**
	 * Disables the resend link until the countdown reaches 0, and clears both the input and the
	 * stored SMS code before the first tick.
	 */
	public void beginCountdown(){
		timeCount=60;
		send_sms_tv.setEnabled(false);
		sms_input_et.setText("");
		mSmsCode=null;
		// Posts 60 with no delay and leaves timeCount at 59 for the handler's next message.
		mDelayHandler.sendEmptyMessageDelayed(timeCount--, 0);
	}
	
	public void showSoftKeyPad(){
		sms_input_et.requestFocus();
		sms_input_et.requestFocusFromTouch();
		// Focus is requested first, so the keyboard that opens afterwards targets this input.
		UtilHelper.showSoftKeyPadDelayed(mActivity, sms_input_et);
	}
	
	private class SmsObserver extends ContentObserver {
		public SmsObserver(Context context,Handler handler) {
		    super(handler);
		}
		@Override
		public void onChange(boolean selfChange) {
		    super.onChange(selfChange);
		    // Each inbox change triggers a lookup of messages from the configured sender; a found
		    // code replaces the input text and the cursor moves to its end.
		    SmsUtils.readVerificationCodeFromSMSInUI(mActivity, 
		    			NetworkConfig.getUnionPaySMSNumber(), new SmsUtils.VerficationCodeCallback() {
						@Override
						public void onVerficationCodeFind(String code) {
							mSmsCode=code;
							sms_input_et.setText(mSmsCode);
							sms_input_et.setSelection(mSmsCode.length());
						}
					});
		}
	}
	private void registerSmsObserver(){
		// Passing mDelayHandler makes onChange run on that handler's thread, where the callback
		// edits the EditText.
		mSmsObserver=new SmsObserver(mActivity,mDelayHandler);
		mActivity.getContentResolver().registerContentObserver(SmsUtils.SMS_INBOX, true, mSmsObserver);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Pairs with the registration made in init; without it the resolver keeps notifying a
		// detached view.
		mActivity.getContentResolver().unregisterContentObserver(mSmsObserver);
	}
	
	
	
}
