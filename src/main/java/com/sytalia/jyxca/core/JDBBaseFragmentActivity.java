/*
 * Base activity that adds analytics, push and foreground counting to the lifecycle, plus shared
 * helpers for toasts and two kinds of loading dialog. onResume and onPause mirror each other: the
 * foreground flag, JPush, the resume counter in JDBActivityMananger, and the Umeng session and
 * page named after the concrete class. The simple dialog and the float-layer dialog each keep at
 * most one instance in a field guarded by mLoadingDialogLock; a show call while one is showing is
 * ignored, and a close call dismisses it and clears the field.
 */
package com.sytalia.jyxca.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.jpush.android.api.JPushInterface;

import com.sytalia.jyxca.JDBApplication;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.ViewServer;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.common.base.RRHBaseFragmentActivity;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.StringHelper;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.modules.appswitch.JDBActivityMananger;
import com.sytalia.jyxca.uicontrol.JDBToast;
import com.sytalia.jyxca.uicontrol.commonloadingdialog.CommonLoadingDialog;
import com.umeng.analytics.AnalyticsConfig;
import com.umeng.analytics.MobclickAgent;

public class JDBBaseFragmentActivity extends RRHBaseFragmentActivity {

    /**
     * One lock guards both dialog fields, so each check-and-replace or close happens as one step.
     */
    private final Object mLoadingDialogLock = new Object();
    /**
     * Always this activity; the delayed runnable in openKeyboard reads it.
     */
    protected JDBBaseFragmentActivity mContext;
    private CommonLoadingDialog mFloatLayerLoading;
    private CommonLoadingDialog mSimpleLoadingDialog;

    protected AlertDialog mModalDialog = null;
    /**
     * True from onResume to the next onPause.
     */
    private boolean isForeground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Umeng online config is refreshed and encrypted reporting is enabled on every activity
        // creation.
        MobclickAgent.updateOnlineConfig(this);
        AnalyticsConfig.enableEncrypt(true);

        mContext = this;
        // ViewServer is used only in debug mode; onResume and onDestroy repeat the same check.
        if (JDBApplication.sharedInstance().isDebugMode()) {
            ViewServer.get(this).addWindow(this);
        }
    }

    @Override
    protected void onDestroy() {
        // The dialogs are closed before super.onDestroy, while the window still exists.
        cancelLoadingDialog();
        closeFloatLayerLoading();
        super.onDestroy();
        if (JDBApplication.sharedInstance().isDebugMode()) {
            ViewServer.get(this).removeWindow(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        JPushInterface.onPause(this);
        // Pairs with addResumeNum in onResume, so the manager's count follows resumed activities
        // of this base class.
        JDBActivityMananger.getInstance().delResumeNum();

        MobclickAgent.onPause(this);
        // The page name is the concrete class's simple name, matching onPageStart in onResume.
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;

        JPushInterface.onResume(this);

        if (JDBApplication.sharedInstance().isDebugMode()) {
            ViewServer.get(this).setFocusedWindow(this);
        }
        JDBActivityMananger.getInstance().addResumeNum();

        MobclickAgent.onResume(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
    }

    public void startLoadingDialog() {
        showSimpleLoadingDialog("正在加载");
    }

    protected void startLoadingDialog(String aTip) {
        String tip = aTip;
        // A null or empty tip falls back to the default text.
        if (TextUtils.isEmpty(aTip)) {
            tip = "加载中。。。";
        }
        showSimpleLoadingDialog(tip);
    }

    /**
     * canCancel：是否可以关闭loading
     */
    public void startLoadingDialog(String aTip, boolean canCancel) {
        String tip = aTip;
        if (TextUtils.isEmpty(aTip)) {
            tip = "加载中。。。";
        }
        // canCancel decides whether the back key closes the dialog.
        showSimpleLoadingDialog(tip, canCancel);
    }

    public void cancelLoadingDialog() {
        closeSimpleLoadingDialog();
    }

    protected void onFinishRequest(String data) {

    }

    protected void onError(VolleyError error) {

    }

    public void showToast(int type, String str) {
        JDBToast.show(this, type, str);
    }

    public void showToast(int type, int strId) {
        JDBToast.show(this, type, strId);
    }

    /**
     * Throughout these helpers toast type 1 is a warning and type 0 a success.
     */
    public void showWarningToast(int strId) {
        JDBToast.show(this, 1, strId);
    }

    public void showWarningToast(String str) {
        JDBToast.show(this, 1, str);
    }

    public void showSuccessToast(int strId) {
        JDBToast.show(this, 0, strId);
    }

    public void showSuccessToast(String str) {
        JDBToast.show(this, 0, str);
    }

    public void showToastOnTitle(int type, String str) {
        JDBToast.showOnTitle(this, type, str);
    }

    public void showToastOnTitle(int type, int strId) {
        JDBToast.showOnTitle(this, type, strId);
    }

    /**
     * Takes the user message from the result's error and shows it only when the result, its error
     * and the message are all present and non-empty.
     */
    public void showSuccessToast(JDBBaseResult result) {
        if (result != null && result.getError() != null) {
            String msg = result.getError().getReturnUserMessage();
            if (StringHelper.notEmpty(msg)) {
                JDBToast.show(this, 0, msg);
            }
        }
    }

    public void showWarningToast(JDBBaseResult result) {
        // Unlike the success variant, this also requires the request to have failed.
        if (result != null && result.getError() != null &&!result.isSuccessfulRequest()) {
            String msg = result.getError().getReturnUserMessage();
            if (StringHelper.notEmpty(msg)) {
                JDBToast.show(this, 1, msg);
            }
        }
    }

    /**
     * An inner class, so its back-key handling can close the dialog through the outer activity's
     * lock and field.
     */
    private class SimpleLoadingDialog extends CommonLoadingDialog {

        private View.OnClickListener mOnCancelListener;

        public SimpleLoadingDialog(Activity context,
                View.OnClickListener onCancelListener, boolean canCancel) {
            super(context);
            this.mOnCancelListener = onCancelListener;
            setCanCancel(canCancel);//是否可以消失
        }

        @Override
        public boolean onKeyUp(int keyCode, KeyEvent event) {
            // The back key is always consumed; every other key gets the default handling.
            boolean ret = true;
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (mOnCancelListener != null) {
                    // The cancel listener is called with a null view before the close check, so it
                    // runs even when the dialog cannot be cancelled.
                    mOnCancelListener.onClick(null);
                }
                if (isCanCancel()) {
                    closeSimpleLoadingDialog();
                }
            } else {
                ret = super.onKeyUp(keyCode, event);
            }
            return ret;
        }

    }

    public void showSimpleLoadingDialog(String text) {
        // No cancel listener, and the back key may close it.
        showSimpleLoadingDialog(text, null, true);
    }

    public void showSimpleLoadingDialog(String text, boolean canCancel) {
        showSimpleLoadingDialog(text, null, canCancel);
    }

    public void showNetworkErrorToast() {
        showToast(1, R.string.network_fail);
    }

    public void showSimpleLoadingDialog(String text,
            View.OnClickListener onCancelListener, boolean canCancel) {
        synchronized (mLoadingDialogLock) {
            // If a dialog is already showing, the new text is ignored; a leftover that is no
            // longer showing is replaced by a new one.
            if (mSimpleLoadingDialog == null || !mSimpleLoadingDialog.isShowing()) {
                mSimpleLoadingDialog = null;
                mSimpleLoadingDialog = new SimpleLoadingDialog(this,
                        onCancelListener, canCancel);
                // Touching outside never closes this dialog; only the back key or
                // closeSimpleLoadingDialog do.
                mSimpleLoadingDialog.setCanceledOnTouchOutside(false);

                mSimpleLoadingDialog.setMessage(text);
                mSimpleLoadingDialog.show();
            }
        }
    }

    public void closeSimpleLoadingDialog() {
        synchronized (mLoadingDialogLock) {
            if (mSimpleLoadingDialog != null) {
                ShowUtil.dismissDialog(mSimpleLoadingDialog, this);
                // Clearing the field makes the next show build a fresh dialog.
                mSimpleLoadingDialog = null;
            }
        }
    }

    /**
     * The dialog is built on the given activity, which need not be this one; backCancel sets
     * back-key cancelling, outCancel outside-touch cancelling, and needFinishAct is handed to the
     * dialog.
     */
    public void showFloatLayerLoading(Activity act, String text, boolean backCancel, boolean outCancel, boolean needFinishAct) {
        synchronized (mLoadingDialogLock) {
            if (mFloatLayerLoading == null || !mFloatLayerLoading.isShowing()) {
                mFloatLayerLoading = null;
                mFloatLayerLoading = new CommonLoadingDialog(act);
                mFloatLayerLoading.setMessage(text);
                mFloatLayerLoading.setCancelable(backCancel);
                mFloatLayerLoading.setCanceledOnTouchOutside(outCancel);
                mFloatLayerLoading.setFinishActivity(needFinishAct);
                mFloatLayerLoading.show();
            }
        }
    }

    /**
     * Same as the text overload, with a string resource id as the message.
     */
    public void showFloatLayerLoading(Activity act, int text, boolean backCancel, boolean outCancel, boolean needFinishAct) {
        synchronized (mLoadingDialogLock) {
            if (mFloatLayerLoading == null || !mFloatLayerLoading.isShowing()) {
                mFloatLayerLoading = null;
                mFloatLayerLoading = new CommonLoadingDialog(act);
                mFloatLayerLoading.setMessage(text);
                mFloatLayerLoading.setCancelable(backCancel);
                mFloatLayerLoading.setCanceledOnTouchOutside(outCancel);
                mFloatLayerLoading.setFinishActivity(needFinishAct);
                mFloatLayerLoading.show();
            }
        }
    }

    public void closeFloatLayerLoading() {
        synchronized (mLoadingDialogLock) {
            if (mFloatLayerLoading != null) {
                // Dismissed only if still showing, but the field is cleared either way.
                if (mFloatLayerLoading.isShowing()) {
                    mFloatLayerLoading.dismiss();
                }
                mFloatLayerLoading = null;
            }
        }
    }

    protected void closeModalDialog() {
        // The field is cleared only when the dialog was showing; a hidden one stays referenced.
        if (mModalDialog != null && mModalDialog.isShowing()) {
            ShowUtil.dismissDialog(mModalDialog, this);
            mModalDialog = null;
        }
    }

    /**
     * Waits delayMillis on a Handler of the calling thread's looper, then toggles the soft
     * keyboard, so an already open keyboard gets hidden instead.
     */
    protected void openKeyboard(int delayMillis) {
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }, delayMillis);
    }
}
