/*
 * A bottom tab bar built in two steps. addItem records labels and icons, then notifyDatasetChanged
 * inflates one equally weighted view per recorded item and tags each with its index. Clicks and
 * setTabBarSelectedIndex both go through setIndex, which repaints every tab's icon and text
 * colour. Only a click notifies the ITabBarChangeListener.
 */
package com.sytalia.jyxca.uicontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.lib.util.JDBLog;

import java.util.ArrayList;

public class TabBar extends LinearLayout {
	
	/**
	 * Resource ids for one tab. Tabs added without a selected icon use the same id for both
	 * states.
	 */
	private class TabItem {
		
		int labelId;
		int iconId;
		int selectedIconId;
		
		public TabItem(int labelId, int iconId, int selectedIconId) {
			this.labelId = labelId;
			this.iconId = iconId;
			this.selectedIconId = selectedIconId;
		}
	}
	
	private Context mContext = null;
	private LayoutInflater mChildCreator = null;
	private ArrayList<TabItem> mTabItemList = null;
	private ArrayList<View> mTabViewList = null;
	
	/**
	 * -1 means no tab is selected yet, so the first selection of any index always repaints.
	 */
	private int mCurIndex = -1;
	private int mTextColor;
	private int mFocusedTextColor;
	
	private ITabBarChangeListener mOnTabChangedListener = null;
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The tag is the Integer index assigned in createTarBarItemView. Clicking the tab that
			// is already selected does nothing.
			int newIndex = Integer.class.cast(v.getTag());
			
			if (mCurIndex != newIndex) {
				mCurIndex = newIndex;
				setIndex(newIndex);
				if (mOnTabChangedListener != null) {
					mOnTabChangedListener.onTabBarChange(newIndex);
				}
			}
		}
	};
	
	public TabBar(Context context) {
		this(context, null);
	}
	
	public TabBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		mContext = context;
		mChildCreator = LayoutInflater.from(mContext);
		mTabItemList = new ArrayList<TabBar.TabItem>();
		mTabViewList = new ArrayList<View>();
		mTextColor = mContext.getResources().getColor(R.color.main_bottom_bar_text_color);
		mFocusedTextColor = mContext.getResources().getColor(R.color.main_bottom_bar_text_focus_color);
	}
	
	private View createTarBarItemView(int index) {
		View view = mChildCreator.inflate(R.layout.main_bottom_tab_bar_item, null);
		TextView text = (TextView) view.findViewById(R.id.main_bottom_item_txt);
		ImageView icon = (ImageView) view.findViewById(R.id.main_bottom_item_image);
		
		text.setText(mTabItemList.get(index).labelId);
		icon.setBackgroundResource(mTabItemList.get(index).iconId);
		view.setTag(index);
		view.setOnClickListener(mOnClickListener);
		return view;
	}
	
	/**
	 * Replaces any earlier listener; only one is held.
	 */
	public void addListener(ITabBarChangeListener listener) {
		mOnTabChangedListener = listener;
	}
	
	public void addItem(int labelId, int iconId) {
		addItem(labelId, iconId , iconId);
	}
	
	public void addItem(int labelId, int iconId, int selectedIconId) {
		mTabItemList.add( new TabItem(labelId, iconId, selectedIconId) );
	}
	
	public int getCurrentIndex() {
		return mCurIndex;
	}
	
	/**
	 * Each call inflates and appends views for every recorded item, keeping any views already
	 * added. The views take weight 1 in a FILL_PARENT layout, so N tabs share the bar equally.
	 */
	public void notifyDatasetChanged() {
		int size = mTabItemList.size();
		for (int i = 0; i < size; ++i) {
			View view = createTarBarItemView(i);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
			params.weight = 1;
			addView(view, params);
			mTabViewList.add(view);
		}
	}
	
	/**
	 * Valid indexes run from 0 up to one less than the number of built views. An out-of-range
	 * index is thrown and then caught here, so it is only logged. No listener is called on this
	 * path.
	 */
	public void setTabBarSelectedIndex(int newIndex) {
		try {
			if (newIndex < mTabViewList.size() && newIndex >= 0) {
				if (mCurIndex != newIndex) {
					mCurIndex = newIndex;
					setIndex(newIndex);
				}
			} else {
				throw new IndexOutOfBoundsException("index:" + newIndex
						+ ",size:" + mTabViewList.size());
			}
		} catch (Exception e) {
			JDBLog.detailException(e);
		}
	}
	
	/**
	 * Repaints every tab, not just the old and new ones. The chosen index gets the selected icon
	 * and the focus colour; all others get the normal icon and text colour.
	 */
	private void setIndex(int newIndex) {
		int size = mTabViewList.size();
		for (int i = 0; i < size; ++i) {
			TextView text = (TextView)mTabViewList.get(i).findViewById(R.id.main_bottom_item_txt);
			ImageView icon = (ImageView)mTabViewList.get(i).findViewById(R.id.main_bottom_item_image);
			icon.setBackgroundResource(i == newIndex ? mTabItemList.get(i).selectedIconId : mTabItemList.get(i).iconId);
			text.setTextColor(i == newIndex ? mFocusedTextColor : mTextColor);
		}
	}
}
