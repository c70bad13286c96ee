/*
 * Shows a bottom sheet of three text rows (camera, gallery, cancel) over a dimmed backdrop, and
 * turns the chosen image into a file in the app cache. Any tap dismisses the window. Camera and
 * gallery launch an activity from the host, which must pass the result to this same instance's
 * onActivityResult, because the camera Uri is kept in a field between the two calls. The picked
 * image is streamed into a new cache file, and its path, or null on failure, goes to the callback.
 */
package com.sytalia.jyxca.widget;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sytalia.jyxca.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 选择图片的弹窗：拍照或从相册选取，选中的图片复制成本地文件后交给回调
 */
public class SelectImagePopupWindow extends PopupWindow implements View.OnClickListener {

	public interface ImageSelectedCallback {
		void onImageFileSelected(String fullPath);
	}

	/** 本弹窗使用的请求码，调用方使用的10和12006不在其中 */
	private static final int REQUEST_CODE_CAMERA = 12001;
	private static final int REQUEST_CODE_GALLERY = 12002;

	private Activity mActivity;
	private ImageSelectedCallback mCallback;
	private TextView mCamera;
	private TextView mGallery;
	private Uri mCameraUri;

	public SelectImagePopupWindow(Activity activity, int width, int height) {
		super(width, height);
		mActivity = activity;
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.BOTTOM);
		// The backdrop itself is clickable, so a tap outside the rows also reaches onClick and
		// only dismisses.
		layout.setOnClickListener(this);
		mCamera = addItem(layout, "拍照");
		mGallery = addItem(layout, "从相册选择");
		addItem(layout, activity.getString(R.string.cancel));
		setContentView(layout);
		// Semi-transparent black backdrop; with setFocusable, touches and back presses go to the
		// popup.
		setBackgroundDrawable(new ColorDrawable(0x80000000));
		setFocusable(true);
	}

	private TextView addItem(LinearLayout layout, String text) {
		TextView item = new TextView(mActivity);
		item.setText(text);
		item.setGravity(Gravity.CENTER);
		item.setTextSize(18);
		item.setBackgroundColor(Color.WHITE);
		int pad = (int) (14 * mActivity.getResources().getDisplayMetrics().density);
		item.setPadding(0, pad, 0, pad);
		item.setOnClickListener(this);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// A 1 px gap lets the backdrop show between rows as a divider line.
		lp.topMargin = 1;
		layout.addView(item, lp);
		return item;
	}

	/**
	 * @param maxCount   最多可选张数(这里只选一张)
	 * @param itemLength 图片格子的边长(这里不显示格子)
	 */
	public void showPopUpWindow(View parent, int maxCount, int itemLength, ImageSelectedCallback callback) {
		mCallback = callback;
		showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onClick(View v) {
		dismiss();
		if (v == mCamera) {
			// Inserts an empty MediaStore row so the camera app has a Uri to write the photo into.
			mCameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					new ContentValues());
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
			mActivity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
		} else if (v == mGallery) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			mActivity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
		}
	}

	/**
	 * @return 是否是本弹窗的请求结果(是则已处理)
	 */
	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Uri uri;
		if (requestCode == REQUEST_CODE_CAMERA) {
			uri = mCameraUri;
			// Deletes the placeholder row when the capture is not confirmed, so no empty entry
			// remains.
			if (resultCode != Activity.RESULT_OK && uri != null) {
				mActivity.getContentResolver().delete(uri, null, null);
			}
		} else if (requestCode == REQUEST_CODE_GALLERY) {
			uri = data == null ? null : data.getData();
		} else {
			// Unknown request codes return false so the host can handle them itself.
			return false;
		}
		if (resultCode == Activity.RESULT_OK && uri != null && mCallback != null) {
			// copyToFile can return null, so the callback may receive null.
			mCallback.onImageFileSelected(copyToFile(uri));
		}
		return true;
	}

	/** 把图片复制到缓存目录，失败返回null */
	private String copyToFile(Uri uri) {
		ContentResolver resolver = mActivity.getContentResolver();
		// The current time in the name gives each copy its own file; the .jpg suffix is fixed
		// whatever the source format.
		File file = new File(mActivity.getCacheDir(), "select_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = resolver.openInputStream(uri);
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return file.getAbsolutePath();
		} catch (IOException e) {
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				// ignore
			}
		}
	}
}
