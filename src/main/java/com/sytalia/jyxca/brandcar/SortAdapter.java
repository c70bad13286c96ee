/*
 * Feeds a ListView with brand rows built from a list of SortModel, each row showing the brand name
 * and a logo loaded by ImageLoader from NetworkConfig.ImageHost plus the model's relative path. A
 * row shows its sort letters as a header only when it is the first row whose letters start with
 * the same character, as found by getPositionForSection. Rows are recycled through a ViewHolder
 * kept in the view's tag, so every branch in getView must reset both the header visibility and the
 * logo.
 */
package com.sytalia.jyxca.brandcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.network.config.NetworkConfig;

import java.util.List;

/**
 * 品牌列表，每个首字母的第一行上方显示该字母
 */
public class SortAdapter extends BaseAdapter {

	private List<SortModel> list;
	private Context mContext;

	public SortAdapter(Context mContext, List<SortModel> list) {
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.sort_brand_item, parent, false);
			holder = new ViewHolder();
			holder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			holder.ivLogo = (ImageView) view.findViewById(R.id.iv_brand_logo);
			holder.tvName = (TextView) view.findViewById(R.id.tv_brand_name);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		SortModel model = list.get(position);
		String letters = model.getSortLetters();
		// Example: with letters A, A, B at positions 0 to 2, positions 0 and 2 show a header and
		// position 1 hides it; non-null letters must be non-empty, since charAt(0) is read.
		if (letters != null && position == getPositionForSection(letters.charAt(0))) {
			holder.tvLetter.setVisibility(View.VISIBLE);
			holder.tvLetter.setText(letters);
		} else {
			holder.tvLetter.setVisibility(View.GONE);
		}
		holder.tvName.setText(model.getName());
		if (model.IamgeName != null) {
			ImageLoader.getInstance().displayImage(NetworkConfig.ImageHost + model.IamgeName, holder.ivLogo);
		} else {
			// Clearing the drawable keeps a recycled row from showing the previous brand's logo.
			holder.ivLogo.setImageDrawable(null);
		}
		return view;
	}

	/**
	 * 首字母为section的第一行的位置，没有则-1
	 */
	public int getPositionForSection(int section) {
		// A linear scan from the top, so each getView call costs time in proportion to the list
		// size; the first match wins.
		for (int i = 0; i < getCount(); i++) {
			String letters = list.get(i).getSortLetters();
			if (letters != null && letters.charAt(0) == section) {
				return i;
			}
		}
		return -1;
	}

	static class ViewHolder {
		TextView tvLetter;
		ImageView ivLogo;
		TextView tvName;
	}
}
