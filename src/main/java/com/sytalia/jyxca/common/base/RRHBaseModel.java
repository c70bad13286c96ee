/*
 * Base for page data models: requests carry the owning page's MessageSequenceId, the same tag the
 * page passes to cancelPageRequests on destroy, while cancelRequest cancels only the most recent
 * request this model sent.
 */
package com.sytalia.jyxca.common.base;

import android.content.Context;

import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.common.MessageSequenceId;
import com.sytalia.jyxca.common.lib.volley.RequestQueueManager;
import com.sytalia.jyxca.core.JDBBaseFragment;

/**
 * 页面的数据模型：以所属页面为 tag 发请求，只取消自己发出的请求
 */
public abstract class RRHBaseModel {
	private final MessageSequenceId mPageId;
	private JDBRequest mRequest;

	protected RRHBaseModel(Context context) {
		// A context that is not an RRHBaseFragmentActivity leaves the tag null.
		mPageId = context instanceof RRHBaseFragmentActivity ? ((RRHBaseFragmentActivity) context).getUniqueId() : null;
	}

	protected RRHBaseModel(JDBBaseFragment fragment) {
		mPageId = fragment.getUniqueId();
	}

	protected abstract boolean loadData();

	public abstract boolean cancelLoadData();

	protected void sendRequest(JDBRequest request) {
		request.setTag(mPageId);
		// Only the latest request is remembered; an earlier one still in flight can no longer be
		// reached by cancelRequest.
		mRequest = request;
		RequestQueueManager.getInstance().sendJDBRequest(request);
	}

	protected void cancelRequest() {
		if (mRequest != null) {
			mRequest.cancel();
			mRequest = null;
		}
	}
}
