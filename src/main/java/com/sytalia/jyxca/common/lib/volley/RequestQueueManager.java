/*
 * Keeps one process-wide Volley queue with no response cache, plus a single background thread that
 * prepares request parameters. A request sent with a prepare callback is recorded in mCallbacks
 * and prepared off the main thread. On the main thread it is then either added to the queue or, if
 * it was cancelled meanwhile, dropped and reported through onRequestCancelledInUI. The queue's
 * finished listener removes the record and reports requests that were cancelled after being
 * queued. cancelPageRequests cancels queued requests and recorded requests that are still
 * preparing, matching tags by identity.
 */
package com.sytalia.jyxca.common.lib.volley;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import android.os.Handler;
import android.os.Looper;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.NoCache;
import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.common.MessageSequenceId;

/**
 * 全局请求队列。请求以页面的 MessageSequenceId 为 tag，页面关闭时按 tag 取消。
 * 不用缓存：缓存键只是 URL，同一 URL 的 POST 不能共用回应。
 */
public class RequestQueueManager {
	private static RequestQueueManager sInstance;

	/**
	 * 发送前在后台准备参数（如读取文件）；请求在准备中或排队中被取消时在主线程回调
	 */
	public interface RequestParamsPrepareCallback {
		void prepareInBackground(JDBRequest request);

		void onRequestCancelledInUI(JDBRequest request);
	}

	private final RequestQueue mQueue;
	private final ExecutorService mPrepareExecutor = Executors.newSingleThreadExecutor();
	private final Handler mMainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Requests whose callback may still need a cancellation notice. It is touched from the
	 * sender's thread, the main thread and the finished listener, so every access synchronizes on
	 * the map itself.
	 */
	private final Map<com.android.volley.Request<?>, RequestParamsPrepareCallback> mCallbacks = new HashMap<com.android.volley.Request<?>, RequestParamsPrepareCallback>();

	private RequestQueueManager() {
		mQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack()));
		mQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<Object>() {
			@Override
			public void onRequestFinished(com.android.volley.Request<Object> request) {
				final RequestParamsPrepareCallback callback;
				synchronized (mCallbacks) {
					// Only queued requests reach this listener, and a queued request never got the
					// main-thread cancel notice in sendJDBRequest, so each request is reported at
					// most once; removing it also keeps the map from growing.
					callback = mCallbacks.remove(request);
				}
				if (callback != null && request.isCanceled()) {
					notifyCancelled(callback, (JDBRequest) (Object) request);
				}
			}
		});
		mQueue.start();
	}

	public static synchronized RequestQueueManager getInstance() {
		if (sInstance == null) {
			sInstance = new RequestQueueManager();
		}
		return sInstance;
	}

	public void sendJDBRequest(JDBRequest request) {
		mQueue.add(request);
	}

	public void sendJDBRequest(final JDBRequest request, final RequestParamsPrepareCallback callback) {
		synchronized (mCallbacks) {
			mCallbacks.put(request, callback);
		}
		mPrepareExecutor.execute(new Runnable() {
			@Override
			public void run() {
				// Skips possibly slow preparation when the page was already cancelled; the post
				// below still runs, so the cancellation is still reported.
				if (!request.isCanceled()) {
					callback.prepareInBackground(request);
				}
				mMainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (request.isCanceled()) {
							synchronized (mCallbacks) {
								mCallbacks.remove(request);
							}
							callback.onRequestCancelledInUI(request);
						} else {
							mQueue.add(request);
						}
					}
				});
			}
		});
	}

	/**
	 * 取消这个页面的所有请求，包括还在准备参数的
	 */
	public void cancelPageRequests(MessageSequenceId tag) {
		mQueue.cancelAll(tag);
		synchronized (mCallbacks) {
			for (com.android.volley.Request<?> request : mCallbacks.keySet()) {
				// Tags are compared by reference, so only the exact MessageSequenceId object set
				// on the request matches.
				if (request.getTag() == tag) {
					request.cancel();
				}
			}
		}
	}

	private void notifyCancelled(final RequestParamsPrepareCallback callback, final JDBRequest request) {
		mMainHandler.post(new Runnable() {
			@Override
			public void run() {
				callback.onRequestCancelledInUI(request);
			}
		});
	}
}
