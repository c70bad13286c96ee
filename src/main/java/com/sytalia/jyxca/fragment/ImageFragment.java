/*
 * Shows one drawable resource in an ImageView, optionally over a background drawable. newInstance
 * stores both resource ids in the argument bundle, onCreate reads them back, onCreateView inflates
 * a layout whose root is cast to an ImageView, and onActivityCreated applies the ids. Instances
 * must come from newInstance, because onCreate reads getArguments() without a null check.
 */
package com.sytalia.jyxca.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sytalia.jyxca.R;

public class ImageFragment extends Fragment {

	private static final String BG_DATA_EXTRA = "bgId";
	private static final String IMAGE_DATA_EXTRA = "resId";
	private int mImageResID;
	private ImageView mImageView;
	/**
	 * A value of 0 means no background and selects the stretched FIT_XY path in onActivityCreated.
	 */
	private int mBgResID = 0;

	public static ImageFragment newInstance(int imgID) {
		// Passing 0 as the background id picks the stretched, background-free display.
		return newInstance(imgID, 0);
	}

	public static ImageFragment newInstance(int imgID, int bgID) {
		final ImageFragment f = new ImageFragment();

		final Bundle args = new Bundle();
		args.putInt(IMAGE_DATA_EXTRA, imgID);
		args.putInt(BG_DATA_EXTRA, bgID);
		f.setArguments(args);

		return f;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Bundle bundle = getArguments();
		mImageResID = bundle.getInt(IMAGE_DATA_EXTRA);
		mBgResID = bundle.getInt(BG_DATA_EXTRA);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mImageView = (ImageView) inflater.inflate(R.layout.user_guide_image_fragment, container, false);
		return mImageView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			// Without a background the image is stretched to fill the view; with one it is scaled
			// to fit inside, so the background can show around it.
			if(mBgResID == 0) {
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				mImageView.setImageResource(mImageResID);
			} else {
				mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
				mImageView.setImageResource(mImageResID);
				mImageView.setBackgroundResource(mBgResID);
			}
		} catch (OutOfMemoryError e) {
			// 内存不足时清空图片
			mImageResID = 0;
			mImageView.setImageResource(mImageResID);
		}

	}

}
