/*
 * Second step of password recovery: it takes a phone number from the telPhone extra, requests an
 * SMS code for it on open, and checks the code the user enters with the server. A ContentObserver
 * on the SMS inbox fills the code box when a matching message arrives, and that found code also
 * stops the resend countdown driven by mDelayHandler. The countdown shares the time field with
 * beginCountdown, which starts a new round only when time is back at 60. A check whose data status
 * is 1 opens ForgetPasswordActivity with the phone and code and closes this screen.
 */
package com.sytalia.jyxca.activity;

import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.CheckCode4ForgetPasswordResult;
import com.sytalia.jyxca.activity.model.VerificationCode;
import com.sytalia.jyxca.business.request.CheckCode4ForgetPasswordRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.SMSVerificationRequest;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.util.SmsUtils;
import com.sytalia.jyxca.view.time.StringUtil;

public class ForgetPasswordCheckCodeActivity extends JDBBaseFragmentActivity implements View.OnClickListener{
    
    private Button button_finish;
    private EditText editText_code;
    private TextView textView_resetcode;
    private TextView textView_mobile;
    private TextView mUserTip;
    private String mobileString;
    /**
     * Resend countdown in seconds; 60 means idle, and beginCountdown acts only at that value.
     */
    private int time = 60;
    /**
     * Registered on the SMS inbox in onCreate and removed in onDestroy.
     */
    private SmsObserver smsObserver;
    /**
     * Code read from an incoming SMS; null means none found yet, and a non-null value ends the
     * countdown at the next tick of mDelayHandler.
     */
    private String mSmsCodeFromInbox;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forget_password_check_code_activity);
        smsObserver = new SmsObserver(this,mHandler);
        // Registered before beginCountdown sends the code request, so an SMS that arrives in reply
        // is already watched; the true argument also reports changes under descendant URIs of the
        // inbox.
        getContentResolver().registerContentObserver(SmsUtils.SMS_INBOX, true, smsObserver);
        initView();
        RegistListener();
        // Starts the countdown and requests the SMS code as soon as the screen opens, since time
        // starts at 60.
        beginCountdown();
    }
    
    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate; without it the resolver would keep calling the
        // observer, and through it this activity, after the screen is gone.
        getContentResolver().unregisterContentObserver(smsObserver);
        super.onDestroy();
    }
    
    private void beginCountdown() {
        if (time == 60) {
            textView_resetcode.setEnabled(false);
            textView_resetcode.setText("");
            // Clears any code from a previous SMS, since a non-null value would end the new
            // countdown at its first message.
            mSmsCodeFromInbox = null;
            mDelayHandler.sendEmptyMessageDelayed(time--, 0);
            
            sendVerificationCodeRequest();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.resetcode:  //重发验证码
                beginCountdown();
                break;
            case R.id.button_finish: //提交验证码
                // The loading dialog is opened here because sendCheckCodeRequest does not open
                // one, while both of its listeners close it.
                if (!StringUtil.isEmpty(editText_code.getText().toString())) {
                    startLoadingDialog();
                    sendCheckCodeRequest();
                } else {
                    showWarningToast("请输入正确的验证码");
                }
                break;
            default:
                break;
        }
    }
    
    /**
     * 初始化View
     */
    public void initView() {
        NavigationBar mNavigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
        mNavigationBar.setTitleText(R.string.forget_password_title);
        mNavigationBar.addTextButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, getString(R.string.back),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        button_finish = (Button) findViewById(R.id.button_finish);
        editText_code = (EditText) findViewById(R.id.edit_code);
        textView_resetcode = (TextView) findViewById(R.id.resetcode);
        textView_mobile = (TextView) findViewById(R.id.textview_mobile);
        if (mUserTip != null) {
            mUserTip.setOnClickListener(this);
        }
        mobileString = getIntent().getStringExtra("telPhone");
        
        // Only an 11-character number is split 3-4-4 for display, e.g. 12345678901 becomes 123
        // 4567 8901; any other length or a missing extra leaves the text view as the layout set
        // it.
        if (mobileString != null && mobileString.length() == 11) {
        String str1 = mobileString.substring(0, 3);
        String str2 = mobileString.substring(3, 7);
        String str3 = mobileString.substring(7);
        textView_mobile.setText(str1 + " " + str2 + " " + str3);}
        
        editText_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                    int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
    }
    
    private void RegistListener() {
        button_finish.setOnClickListener(this);
        textView_resetcode.setOnClickListener(this);
    }

    @SuppressWarnings("deprecation")
    class SmsObserver extends ContentObserver {
        public SmsObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            // On each inbox change, SmsUtils looks for a verification code in messages from the
            // number given by NetworkConfig.getSMSNumber and hands any code it finds to the
            // callback, which stores it and writes it into the input box.
            SmsUtils.readVerificationCodeFromSMSInUI(
                    ForgetPasswordCheckCodeActivity.this,
                    NetworkConfig.getSMSNumber(),
                    new SmsUtils.VerficationCodeCallback() {
                        @Override
                        public void onVerficationCodeFind(String code) {
                            mSmsCodeFromInbox = code;
                            setMsmCode();
                        }
                    });
        }
    }
    
    private void sendVerificationCodeRequest() {
        startLoadingDialog();
        SMSVerificationRequest request = new SMSVerificationRequest(Request.Method.POST,
                NetworkConfig.getVerificationCodeUrl(),
                new Response.Listener<JDBResponse>() {
                    @Override
                    public void onResponse(JDBResponse response) {
                        cancelLoadingDialog();
                        if (response != null) {
                            VerificationCode vCode = (VerificationCode) response.getResult();
                            // A missing or unsuccessful result is reported with showWarningToast;
                            // a successful one needs no further step here because the code itself
                            // arrives by SMS.
                            if (vCode == null || !vCode.isSuccessfulRequest()) {
                                showWarningToast(vCode);
                                return;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        JDBLog.e(error.toString());
                        cancelLoadingDialog();
                        showToast(1, "短信发送失败!");
                    }
                });
        request.addParam("mobile", mobileString);
        request.addParam("action", 2);
        sendRequest(request);
    }
    
    private void sendCheckCodeRequest() {
        CheckCode4ForgetPasswordRequest request = new CheckCode4ForgetPasswordRequest(Request.Method.POST,
                NetworkConfig.getCheckCode4ForgetPassword(),
                new Response.Listener<JDBResponse>() {
                    @Override
                    public void onResponse(JDBResponse response) {
                        cancelLoadingDialog();
                        CheckCode4ForgetPasswordResult result = (CheckCode4ForgetPasswordResult) response
                                .getResult();
                        // A missing result is replaced with one marked as a parse error, so
                        // showWarningToast below still has something to report.
                        if (result == null) {
                            result = new CheckCode4ForgetPasswordResult();
                            result.setToDataParsedError();
                        }
                        // Only a data object with status 1 counts as a passed check; any other
                        // status or a null data object shows the warning.
                        if (result.getData() != null && result.getData().getStatus() == 1) {
                            startForgetPasswordActivity();
                        } else {
                            showWarningToast(result);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        showNetworkErrorToast();
                        cancelLoadingDialog();
                    }
                });
        request.addParam("telPhone", mobileString);
        request.addParam("checkCode", editText_code.getText().toString());
        sendRequest(request);
    }
    
    private void startForgetPasswordActivity() {
        // ForgetPasswordActivity reads the phone number from the isVerficalCode key, and with no
        // sendCode extra it requests a new code when it starts. finish() ends this screen so Back
        // does not return to it.
        Intent intent = new Intent(ForgetPasswordCheckCodeActivity.this,ForgetPasswordActivity.class);
        intent.putExtra("isVerficalCode", mobileString);
        intent.putExtra("checkCode", editText_code.getText().toString());
        startActivity(intent);
        finish();
    }
    
    /**
     * Returns true only when an inbox code was present and written into the box; the cursor is
     * then placed after the last character of the filled text.
     */
    private boolean setMsmCode() {
        boolean success = false;
        if (mSmsCodeFromInbox != null) {
            editText_code.setText(mSmsCodeFromInbox);
            editText_code.setSelection(editText_code.getText().toString().length());
            success = true;
        }
        return success;
    }
    
    private Handler mDelayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The chain goes on only while the count is above zero and no SMS code has been found;
            // each step shows what and queues the next lower count a second later. Either stopping
            // case resets time to 60 and re-enables the resend link, so a code read from the inbox
            // ends the wait at the next tick.
            if (msg.what != 0 && mSmsCodeFromInbox == null) {
                textView_resetcode.setText(msg.what + "秒后重发");
                mDelayHandler.sendEmptyMessageDelayed(time--, 1000);
            } else {
                time = 60;
                textView_resetcode.setEnabled(true);
                textView_resetcode.setText("重发验证码");
            }
        }
    };
}
