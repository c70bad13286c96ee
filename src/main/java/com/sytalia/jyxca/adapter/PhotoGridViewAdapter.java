package com.sytalia.jyxca.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyxca.ImageLoaderUtil;
import com.sytalia.jyxca.R;

import java.util.List;

public class PhotoGridViewAdapter extends BaseAdapter {

	private Context context;
	private DisplayImageOptions mOptions;
	
	private List<String> pathMap;

	public PhotoGridViewAdapter(Context context, List<String> pathMap) {
		this.pathMap = pathMap;
		this.context = context;
		mOptions = ImageLoaderUtil
				.getImageOptionsBuilder(R.drawable.login_account_car).build();
	}

	/**
	 * Only the reference changes, so the grid shows the new paths after notifyDataSetChanged.
	 */
	public void setPathMap(List<String> pathMap) {
		this.pathMap = pathMap;
	}

	@Override
	public int getCount() {
		return pathMap == null ? 0 : pathMap.size();
	}

	@Override
	public String getItem(int position) {
		return pathMap == null ? null : pathMap.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when paths are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A new row is inflated on every call and convertView is ignored, so no row state carries
		// over between positions.
		View view = LayoutInflater.from(context).inflate(
				R.layout.photo_wall_item, null);

		ImageView photo = (ImageView) view.findViewById(R.id.photo_view);
		
		String path = getItem(position);
		if (path != null) {
			ImageLoader.getInstance().displayImage("file://" + path, photo,
					mOptions);
		}
		return view;
	}
	
	/**
	 * Pairs a full-size image URL with a thumbnail URL.
	 */
	public static class ImageFileInfo {
		// 大图URL
		public String rawFileUrl;
		// 缩略图URL
		public String thumbnailUrl;
	}

}
