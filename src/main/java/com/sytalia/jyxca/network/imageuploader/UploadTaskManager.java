/*
 * Runs queued upload tasks one after another, one block at a time. prepareAndStartUploadTasks
 * builds the block list of each queued task on a background thread and then starts the head of the
 * queue. Each block goes out as a multipart POST, and its reply decides between two paths: the
 * next block of the same task is sent, or the task is settled and the next queued task begins.
 * Reply handlers read mCurrentTask and mCurrentItem, so those fields must still name the block
 * just sent when its reply arrives.
 */
package com.sytalia.jyxca.network.imageuploader;

import android.os.AsyncTask;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.ImageUploadResult;
import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.MultipartRequest;
import com.sytalia.jyxca.common.MessageSequenceId;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.volley.RequestQueueManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Vector;

public class UploadTaskManager {
	private Vector<UploadTask> mTasks = new Vector<UploadTask>();
	private UploadTaskItem mCurrentItem;
	private UploadTask mCurrentTask;
	private final MessageSequenceId messageSequenceId;
	/**
	 * Read once when the manager is created, so later changes to the stored value are not picked
	 * up.
	 */
	private String loginTelephone;
	
	public UploadTaskManager(MessageSequenceId messageSequenceId) {
		this.messageSequenceId = messageSequenceId;
		loginTelephone = SharedPreferencesManager.getInstance().getString("loginTelphone", "");
	}
	
	public void addImageTask(UploadTask task) {
		this.mTasks.add(task);
	}
	
	
	public void prepareAndStartUploadTasks() {
		if (this.mTasks.isEmpty()) return;
		
		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				// Block lists are built here, off the UI thread, so the compression step inside
				// getItemList does not run on the UI thread.
				for (int i = 0; i < mTasks.size(); i++) {
					mTasks.get(i).getItemList();
				}
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {
				super.onPostExecute(result);

				startNextUploadTask();
			}

			@Override
			protected void onCancelled() {
				super.onCancelled();
				if (mTasks.size() > 0) {
					mCurrentTask = mTasks.get(0);
					mCurrentTask.uploadError(); //即使没有判断完成，也通知当前的任务失败，因为用户正在等待
				}
				mTasks.clear();
			}
		}.execute();
	}
	
	private void startNextUploadTask() {
		if (mTasks.size() > 0) {
			mCurrentTask = mTasks.get(0);
			mTasks.remove(mCurrentTask);
			processUploadTask(mCurrentTask);
		}
	}

	/**
	 * Drops only queued tasks; the task being uploaded keeps going, and when it settles
	 * startNextUploadTask finds the queue empty.
	 */
	public void cancelAll() {
		mTasks.removeAllElements();
	}
	
	private void processUploadTask(UploadTask task) {
		if (task == null) return;
		
		ArrayList<UploadTaskItem> items = task.getItemList();
		
		if (items.size() > 0) {
			// Blocks are taken off the front of the task's list as they are sent, so the next call
			// picks the following block; an empty list, as for a file with no bytes, counts as a
			// failed upload.
			mCurrentItem = items.get(0);
			items.remove(mCurrentItem);
			
			uploadItemData(mCurrentItem);
		} else {
			processUploadResult(null);
		}
	}
	
	private void uploadItemData(final UploadTaskItem item) {
		MultipartRequest request = new MultipartRequest(MultipartRequest.Method.POST,
				NetworkConfig.getImageUploadUrl(), new Response.Listener<JDBResponse>() {

			@Override
			public void onResponse(JDBResponse response) {
				String ret = response.getResponse();
				ImageUploadResult result = JDBUtil.GsonResolve(ret, ImageUploadResult.class);
				processUploadResult(result);
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				processUploadResult(null);
			}
		});
		
		request.addParam("telPhone", loginTelephone);
		request.addParam("sourceId", item.getResourceId());
		request.addParam("blockId", String.valueOf(item.getBlockIndex()));
		request.addParam("isFinish", item.getIsEndString());
		// A missing compressed file fails the task before any request is queued.
		final File tfile = new File(item.getPath());
		if (!tfile.exists()) {
			processUploadResult(null);
			return;
		}
		request.setTag(messageSequenceId);
		
		RequestQueueManager.getInstance().sendJDBRequest(request, new RequestQueueManager.RequestParamsPrepareCallback() {
			@Override
			public void prepareInBackground(JDBRequest request) {
				InputStream stream = null;
				try {
					stream = new FileInputStream(tfile);
				} catch (IOException e) {
					JDBLog.detailException(e);
				}
				((MultipartRequest)request).addParam("file", stream, item.getDataStartPosition(),
						item.getItemSize(), item.getPath());
			}

			@Override
			public void onRequestCancelledInUI(JDBRequest request) {
				processUploadResult(null);
			}
		});
	}
	
	private void processUploadResult(ImageUploadResult result) {
		// Code "1000" sends the next block, or after the last one reports success. Any other code,
		// a null parse or a network error reports failure. A settled task starts the next queued one.
		if (result != null) {
			if (result.code.equals("1000") && !mCurrentItem.getIsEnd()) {
				processUploadTask(mCurrentTask);
				return;
			} else if (result.code.equals("1000")) {
				mCurrentTask.uploadFinish();
			} else {
				mCurrentTask.uploadError();
			}
		} else {
			mCurrentTask.uploadError();
		}
		startNextUploadTask();
	}
}
