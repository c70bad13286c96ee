/*
 * Base activity that ties each page's lifecycle to shared services: onCreate registers it in
 * RRHActivityStack and hands subclasses a params Bundle, onSaveInstanceState lets them write
 * params back, and onDestroy cancels the page's requests and message listeners before popping it.
 * Requests sent through sendRequest carry a lazily created MessageSequenceId, the same id later
 * passed to cancelPageRequests. Subclasses customise behaviour through isSecurity, initParams,
 * saveParams, releaseResouce and the empty click handlers.
 */
package com.sytalia.jyxca.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.common.MessageSequenceId;
import com.sytalia.jyxca.common.lib.volley.RequestQueueManager;
import com.sytalia.jyxca.common.mds.MessageManager;

/**
 * Activity 基类：页面参数、请求的发送与取消、活动栈
 */
public class RRHBaseFragmentActivity extends FragmentActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

	protected Handler mHandler = new Handler(Looper.getMainLooper());
	private MessageSequenceId mId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any content is shown, so screenshots and recent-apps thumbnails of this
		// window are blocked from the start.
		if (isSecurity()) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
		RRHActivityStack.getInst().push(this);
		// 页面参数：恢复的状态优先，其次是启动时的 extras，都没有时为空 Bundle
		Bundle params = savedInstanceState;
		if (params == null) {
			params = getIntent().getExtras();
		}
		initParams(params != null ? params : new Bundle());
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		saveParams(outState);
	}

	@Override
	protected void onDestroy() {
		// mId stays null only when getUniqueId was never called, meaning nothing was tagged with
		// this page and there is nothing to cancel.
		if (mId != null) {
			RequestQueueManager.getInstance().cancelPageRequests(mId);
			MessageManager.getInstance().unRegisterListener(mId);
			MessageManager.getInstance().removeMessage(mId);
		}
		releaseResouce();
		RRHActivityStack.getInst().pop(this);
		super.onDestroy();
	}

	/**
	 * 密码类页面返回 true，禁止截屏
	 */
	protected boolean isSecurity() {
		return false;
	}

	protected void initParams(Bundle params) {
	}

	protected void saveParams(Bundle outState) {
	}

	public void releaseResouce() {
	}

	/**
	 * 请求以本页面为 tag，页面销毁时取消
	 */
	public void sendRequest(JDBRequest request) {
		request.setTag(getUniqueId());
		RequestQueueManager.getInstance().sendJDBRequest(request);
	}

	public MessageSequenceId getUniqueId() {
		// Created on first use and kept for the page's lifetime, so the tag on every request
		// matches the one used in onDestroy.
		if (mId == null) {
			mId = MessageSequenceId.gen();
		}
		return mId;
	}

	public void closeActivity() {
		finish();
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}
}
