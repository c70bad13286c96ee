/*
 * Lets a signed-in user change the login password. The screen reads the stored login value and the
 * user id from SharedPreferences. On submit it checks the three input fields, asks for
 * confirmation when Util4Common.isDigit accepts the new password, and then posts the change. The
 * old password is compared and sent in its MD5.toMD5 form, and the new one is converted the same
 * way both when sent and when stored. The server code picks between a success dialog that returns
 * to MainTabFragmentActivity and an error toast, and a network failure ends in a general toast.
 */
package com.sytalia.jyxca.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.ModifyPasswordResult;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.ModifyPasswordRequest;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.util.UtilHelper;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.MD5;
import com.sytalia.jyxca.util.Util4Common;

public class ModifyLoginPasswordActivity extends JDBBaseFragmentActivity implements
        View.OnClickListener {

    /**
     * Starts the screen with passwordType as an int extra; getIntentData reads it back and
     * defaults to 0 when it is absent.
     */
    public static void startModifyLoginPasswordActivity(Activity context, int passwordType) {

        Intent intent = new Intent(context, ModifyLoginPasswordActivity.class);
        intent.putExtra("passwordType", passwordType);
        context.startActivity(intent);

    }

    private int mPasswordType;

    private EditText mOldEt;

    private EditText mNewEt;

    private EditText mNewEt2;

    private Button mButton;

    private String mOldPassword;

    private String mNewPassword;

    private String mConfirmPassword;

    /**
     * Value stored under "loginUserword" and read once in onCreate. The old-password check
     * compares the MD5.toMD5 form of the typed text against it, so it must be stored in that same
     * form.
     */
    private String mLoginPassword;
    /**
     * User id from preferences, sent to the server under the parameter name "token".
     */
    private String muserId;

    private void getIntentData() {
        mPasswordType = getIntent().getIntExtra("passwordType", 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.change_password_activity);
        // Read before InitView so the submit check has a value to compare; a missing key yields
        // the empty default.
        mLoginPassword = SharedPreferencesManager.getInstance().getString("loginUserword", "");
        getIntentData();
        InitView();
    }

    private void InitView() {
        NavigationBar mNavigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
        mNavigationBar.setTitleText(R.string.change_password_title);
        mNavigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
                NavigationBar.ControlType.BACK_BUTTON);
        mOldEt = (EditText) findViewById(R.id.editText_password);
        mNewEt = (EditText) findViewById(R.id.editText_password_new);
        mNewEt2 = (EditText) findViewById(R.id.editText_password_new_second);
        mButton = (Button) findViewById(R.id.button_submit);
        mButton.setOnClickListener(this);
        UtilHelper.showSoftKeyPadDelayed(this, mOldEt);
        muserId = SharedPreferencesManager.getInstance().getString("userId", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_submit:
                checkAndSendModifyRequest();
                break;
        }
    }

    /**
     * Checks run in a fixed order and only the first failure is shown as a toast: old password
     * empty, old password not matching the stored value, new or confirm field empty, new length
     * outside 6 to 16, then the two new entries differing. Input that passes every check goes
     * straight to sendModifyRequest, unless Util4Common.isDigit accepts it, in which case the user
     * must confirm first.
     */
    private void checkAndSendModifyRequest() {
        // Only the old password is converted here; the new one stays as typed so its length and
        // equality checks run on the user's own text.
        mOldPassword = MD5.toMD5(mOldEt.getText().toString());
        mNewPassword = mNewEt.getText().toString();
        mConfirmPassword = mNewEt2.getText().toString();

        if (TextUtils.isEmpty(mOldPassword)) {
            showToast(1,
                    R.string.change_password_hint3);
        } else {
            if (!mLoginPassword.equals(mOldPassword)) {
                showToast(1, "原密码输入错误");
            } else if (TextUtils.isEmpty(mNewPassword)) {
                showToast(1, "密码不能为空");
            } else if (TextUtils.isEmpty(mConfirmPassword)) {
                showToast(1, "密码不能为空");
            } else if ((mNewPassword.length() > 0 && mNewPassword.length() < 6) || mNewPassword.length() > 16) {
                showToast(1, R.string.password_error_tip_2);
            }
            else if (!mNewPassword.equals(mConfirmPassword)) {
                showToast(1, "两次输入密码不一致");
            } else if (Util4Common.isDigit(mNewPassword)) {
                showWeakPasswordQueryDialog(mOldPassword, mNewPassword);
            } else {
                sendModifyRequest(mOldPassword, mNewPassword);
            }
        }

    }

    /**
     * OK sends the request. Cancel empties both new-password fields so the user retypes them, and
     * the old-password field keeps its text.
     */
    private void showWeakPasswordQueryDialog(final String oldPassword,
                                             final String newPassword) {
        AlertDialog alertDialog = CompatibleUtils.getInstance()
                .buildHoloThemeDialog(this)
                .setMessage("确认修改密码?")
                .setPositiveButton(R.string.dialog_ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                sendModifyRequest(oldPassword, newPassword);
                            }
                        })
                .setNegativeButton(R.string.dialog_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mNewEt.setText("");
                                mNewEt2.setText("");
                            }
                        }).create();
        ShowUtil.showDialog(alertDialog, this);
    }

    /**
     * 修改密码
     *
     * @param oldPassword
     * @param newPassword
     */
    private void sendModifyRequest(final String oldPassword, final String newPassword) {
        // The loading dialog is cancelled in both listeners, so any reply or network error closes
        // it.
        startLoadingDialog();
        ModifyPasswordRequest request = new ModifyPasswordRequest(
                Request.Method.POST, NetworkConfig.getModifyLoginPasswordUrl(),
                new Response.Listener<JDBResponse>() {
                    @Override
                    public void onResponse(JDBResponse response) {
                        cancelLoadingDialog();
                        // A null response only closes the loading dialog and shows nothing else.
                        if (response != null) {
                            ModifyPasswordResult modifyPasswordResult = (ModifyPasswordResult) response
                                    .getResult();
                            // A missing result is replaced by one marked as a parse error, so the
                            // code below always has an object to read.
                            if (modifyPasswordResult == null) {
                                modifyPasswordResult = new ModifyPasswordResult();
                                modifyPasswordResult.setToDataParsedError();
                            }
                            // pareseData shows its own dialog or toast by code, and the success or
                            // warning toast below follows it, so one reply can produce both.
                            pareseData(modifyPasswordResult);
                            if (modifyPasswordResult.isSuccessfulRequest()) {
                                showSuccessToast(modifyPasswordResult);
                            } else {
                                showWarningToast(modifyPasswordResult);
                            }
                        }
                    }


                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                cancelLoadingDialog();
                showToast(1, R.string.network_error);
            }
        });

        // oldPassword already holds the MD5.toMD5 form from checkAndSendModifyRequest, so only the
        // new password is converted here.
        request.addParam("userPwd", oldPassword);
        request.addParam("newPwd", MD5.toMD5(newPassword));
        request.addParam("token", muserId);
        sendRequest(request);
    }

    /**
     * Acts on the server code: "1000" stores the new value and shows a success dialog, "1001" and
     * "1002" show their own toasts, and any other code shows a general error toast.
     */
    protected void pareseData(ModifyPasswordResult modifyPasswordResult) {

        if ("1000".equals(modifyPasswordResult.code)) {
            // The server has the new password now, so its hash is stored before the dialog, which
            // may be cancelled. A reply that failed to parse has no code and gets "出现异常".
            SharedPreferencesManager.getInstance().setString("loginUserword", MD5.toMD5(mNewPassword));
            AlertDialog alertDialog = CompatibleUtils.getInstance().buildHoloThemeDialog(this).setMessage("修改成功")
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // OK opens MainTabFragmentActivity as ACTION_MAIN in a new task and
                            // finishes this screen. Cancel only dismisses the dialog, leaving the
                            // user here with the new value already stored.
                            Intent intent = new Intent(getApplicationContext(), MainTabFragmentActivity.class);
                            intent.setAction(Intent.ACTION_MAIN);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                            finish();
                        }
                    }).setNegativeButton(R.string.dialog_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    }).create();
            ShowUtil.showDialog(alertDialog, this);
        } else if ("1001".equals(modifyPasswordResult.code)) {
            showToast(1, "输入密码错误");
        } else if ("1002".equals(modifyPasswordResult.code)) {
            showToast(1, "会员不存在");
        } else {
            showToast(1, "出现异常");
        }
    }
    @Override
    protected boolean isSecurity() {
        return true;
    }

}
