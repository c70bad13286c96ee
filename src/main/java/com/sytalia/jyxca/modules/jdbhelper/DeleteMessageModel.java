/*
 * Sends a POST that deletes the checked helper messages. setmRemoveIds must run first: it reads
 * the checked flags in the list model and stores the IDs as a bracketed, comma-separated string.
 * loadData then sends that string as the "removeIDs" parameter. Both the success and the error
 * listener pass a non-null DeleteMessageResult to the activity's onJDBResonsedMessage, keyed by
 * the delete URL.
 */
package com.sytalia.jyxca.modules.jdbhelper;

import android.text.TextUtils;

import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.common.base.RRHBaseModel;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.network.config.NetworkConfig;

public class DeleteMessageModel extends RRHBaseModel {
	private String mRemoveIds;
	private JDBHelperActivity mJDBHelperActivity;

	protected DeleteMessageModel(JDBHelperActivity activity) {
		super(activity);
		mJDBHelperActivity = activity;
	}

	@Override
	protected boolean loadData() {
		super.cancelRequest();
		// The same URL is passed back to the activity, which compares it with NetworkConfig to
		// route the result.
		final String url = NetworkConfig.getDeleteHelperMessageUrl();
		final DeleteMessageRequest request = new DeleteMessageRequest(
				Request.Method.POST, url,
				new Response.Listener<JDBResponse>() {
					@Override
					public void onResponse(JDBResponse response) {
						// DeleteMessageRequest.parse builds this type, so the cast matches; a null
						// parse result becomes a data-parse-error result instead.
						DeleteMessageResult deleteMessageResult = (DeleteMessageResult) response
								.getResult();
						if (deleteMessageResult == null) {
							deleteMessageResult = new DeleteMessageResult();
							deleteMessageResult.setToDataParsedError();
						}

						mJDBHelperActivity
								.onJDBResonsedMessage(url, deleteMessageResult);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						// Volley failures become a network-error result, so the activity still
						// gets a callback and can close its loading dialog.
						JDBLog.detailException(url, error);
						DeleteMessageResult deleteMessageResult = new DeleteMessageResult();
						deleteMessageResult.setToNetworkError();

						mJDBHelperActivity.onJDBResonsedMessage(url,
								deleteMessageResult);
					}
				});
		request.addParam("removeIDs", mRemoveIds);
		sendRequest(request);
		return true;
	}

	@Override
	public boolean cancelLoadData() {
		super.cancelRequest();
		return true;
	}

	public String getmRemoveIds() {
		return mRemoveIds;
	}

	/**
	 * Only items whose ID is non-empty and that are checked are included; for example, checked IDs
	 * 7 and 9 with 8 unchecked give "[7,9]". An empty or null model gives "".
	 */
	public void setmRemoveIds(int size, JDBHelperModel artList) {
		StringBuilder removeIds = new StringBuilder();

		if (artList == null || artList.size() == 0) {
			mRemoveIds = "";
			return;
		}

		int removeNum = 0;
		String messageID = null;

		JDBHelperResult.MessageContent article;
		for (int index = 0; index < artList.size(); index++) {

			article = artList.getElement(index);
			if (article != null) {
				messageID = article.getMessageID();
			}

			if (!TextUtils.isEmpty(messageID) && article.isChecked()) {
				// The first included ID opens the bracket and each later ID is preceded by a
				// comma.
				if (removeNum == 0) {
					removeIds.append("[").append(messageID);
				} else {
					removeIds.append(",").append(messageID);
				}
				removeNum++;
			}
		}
		removeIds.append("]");

		mRemoveIds = removeIds.toString();
	}

}
