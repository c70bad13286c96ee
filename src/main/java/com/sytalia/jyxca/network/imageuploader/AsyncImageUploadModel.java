/*
 * Runs one image upload on an AsyncTask around an ImageUploader. It turns the uploader's byte
 * counts into percentages for a weakly held UI progress listener, and delivers the final result,
 * or a cancellation error, to an UploadPicCallback on the UI thread. loadPic starts the task and
 * cancel aborts both the task and the uploader; mSendPicAyncTask marks whether a task is running.
 * The progessObject value is handed back unchanged with each progress update.
 */
package com.sytalia.jyxca.network.imageuploader;

import android.os.AsyncTask;

import com.sytalia.jyxca.activity.model.ImageUploadResult;

import java.lang.ref.WeakReference;

public class AsyncImageUploadModel<T>{
	public static interface ImageUploadUIProgressCallback<T>{
		public void onImageProgessInUI(int progress,T progessObject);
	}
	public static interface UploadPicCallback{
		public void callBack(String localPic, ImageUploadResult imageResult);
	}

	public T progessObject;

	/**
	 * Held weakly, so a collected listener just stops receiving progress instead of being kept
	 * alive by a running upload.
	 */
	private WeakReference<ImageUploadUIProgressCallback<T>> mUploadProgressCallback = null;
	private UploadPicCallback mUploadPicCallback = null;
	private String mPath = null;
	private ImageUploader imageUploader;
	/**
	 * Non-null only while a task is running; loadPic sets it, and cancel, onPostExecute and
	 * onCancelled clear it.
	 */
	private SendPicAyncTask mSendPicAyncTask = null;

	public AsyncImageUploadModel(String path, String from) {
		mPath = path;
		imageUploader = new ImageUploader(from);
	}

	public void loadPic() {
		// At most one task at a time. The field is cleared on finish or cancel, and a cancelled
		// uploader is replaced, so the upload can be started again.
		if (mSendPicAyncTask == null) {
			if (imageUploader.isCancelled()) {
				imageUploader = new ImageUploader(imageUploader.getFrom());
			}
			mSendPicAyncTask = new SendPicAyncTask();
			mSendPicAyncTask.execute();
		}
	}

	public void cancel() {
		if (mSendPicAyncTask != null) {
			mSendPicAyncTask.cancel(true);
			mSendPicAyncTask = null;
			// onCancelled runs only after the background work ends, so the upload is aborted here.
			imageUploader.cancel();
		}
	}

	public void setUploadProgressCallback(
			ImageUploadUIProgressCallback<T> progressCallback) {
		// Without this call no progress is reported, since onProgressUpdate skips a null
		// reference.
		mUploadProgressCallback = new WeakReference<ImageUploadUIProgressCallback<T>>(
				progressCallback);
	}

	public UploadPicCallback getUploadPicCallback() {
		return mUploadPicCallback;
	}

	public void setUploadPicCallback(UploadPicCallback mUploadPicCallback) {
		this.mUploadPicCallback = mUploadPicCallback;
	}

	private class SendPicAyncTask extends AsyncTask<String, Integer, ImageUploadResult> implements ImageUploader.ImageUploadProgressCallback{
		// The uploader of this task, so a later loadPic's new uploader is not touched by it.
		private final ImageUploader imageUploader = AsyncImageUploadModel.this.imageUploader;

		@Override
		protected ImageUploadResult doInBackground(String... params) {
			return uploadChunkFile();
		}

		private ImageUploadResult uploadChunkFile() {
			ImageUploadResult result = null;

			// Registering a non-null callback makes the uploader switch to 10K chunks and call
			// onImageDataSentInBackground after each accepted one.
			imageUploader.setImageUploadProgressCallback(this,null);
			result = imageUploader.uploadInBackground(mPath);
			// Published whatever the outcome, so the listener sees 100 even for a failed upload.
			publishProgress(100);

			return result;

		}

		@Override
		public void onImageDataSentInBackground(String fullFilePath,
				Object callBarkData, long bytesSent, long bytesTotal) {
			int progess = 0;
			if(bytesTotal == 0)
				progess = 0; 
			else{
				// Multiplying in float keeps the fraction before truncation; for example, 20480 of
				// 51200 bytes gives 40.
				progess = (int)((bytesSent * 100f)/ bytesTotal);
				if(progess > 100)
					progess = 90;
			}
			publishProgress(progess);
		}

		 @Override
		protected void onProgressUpdate(Integer... values) {
			if (values == null || values.length == 0)
				return;
			// Updates are dropped when no listener was set or it has been collected.
			if (mUploadProgressCallback != null && mUploadProgressCallback.get() != null) {
				mUploadProgressCallback.get().onImageProgessInUI(values[0],progessObject);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			if (mUploadPicCallback != null) {
				ImageUploadResult result = new ImageUploadResult();
				result.getError().setReturnCode(
						ImageUploadResult.INTER_ERROR_SEND_CALCELLED + "");
				result.getError().setReturnUserMessage("上传失败！");
				mUploadPicCallback.callBack(mPath, result);
			}
			// cancel() has already cleared the field, and a later loadPic may have stored a new
			// task, so only this task's own entry is cleared.
			if (mSendPicAyncTask == this) {
				mSendPicAyncTask = null;
			}
			// Stops the uploader this task captured, not one a later loadPic created.
			imageUploader.cancel();
		}

		@Override
		protected void onPostExecute(ImageUploadResult result) {
			super.onPostExecute(result);
			mSendPicAyncTask = null;
			if (mUploadPicCallback != null) {
				// A null result, which the uploader returns when a chunk error cannot be resumed
				// or an exception comes before any response is parsed, is reported as the same
				// cancelled error that onCancelled sends.
				if(result == null){
					result = new ImageUploadResult();
					result.getError().setReturnCode(
							ImageUploadResult.INTER_ERROR_SEND_CALCELLED + "");
					result.getError().setReturnUserMessage("上传失败！");
				}
				mUploadPicCallback.callBack(mPath, result);
			}
		}

	}

	public T getProgessObject() {
		return progessObject;
	}

	public void setProgessObject(T progessObject) {
		this.progessObject = progessObject;
	}
}
