/*
 * Builds a title-less dialog whose content is made in code: a horizontal row holding a spinning
 * progress bar and a message text. Cancelling the dialog also finishes the activity that owns it
 * when setFinishActivity(true) was called.
 */
package com.sytalia.jyxca.uicontrol.commonloadingdialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 转圈加文字的加载框
 */
public class CommonLoadingDialog extends Dialog {
	private final Activity mActivity;
	private final TextView mMessage;
	private boolean mCanCancel = true;
	private boolean mFinishActivity = false;

	public CommonLoadingDialog(Activity activity) {
		super(activity);
		mActivity = activity;
		// Must come before setContentView, because the platform rejects window features once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout content = new LinearLayout(activity);
		// 16 dp in pixels, e.g. 32 px at density 2.0; it is also reused as the gap between the
		// spinner and the text.
		int padding = (int) (16 * activity.getResources().getDisplayMetrics().density);
		content.setPadding(padding, padding, padding, padding);
		content.addView(new ProgressBar(activity));
		mMessage = new TextView(activity);
		mMessage.setPadding(padding, 0, 0, 0);
		content.addView(mMessage);
		setContentView(content);
		// Runs on cancel, such as a back press, not on a plain dismiss(); only then, and only with
		// the flag set, is the activity finished.
		setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (mFinishActivity) {
					mActivity.finish();
				}
			}
		});
	}

	public void setMessage(String message) {
		mMessage.setText(message);
	}

	public void setMessage(int resId) {
		mMessage.setText(resId);
	}

	public void setCanCancel(boolean canCancel) {
		mCanCancel = canCancel;
	}

	public boolean isCanCancel() {
		return mCanCancel;
	}

	/**
	 * 取消加载框时是否关闭所在页面
	 */
	public void setFinishActivity(boolean finishActivity) {
		mFinishActivity = finishActivity;
	}
}
