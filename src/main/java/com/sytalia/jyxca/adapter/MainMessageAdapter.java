/*
 * Shows message items from a MainMessageResult as rows with a type icon, the content text, a
 * formatted time and a divider that is hidden on the last row. The constructor and setResult both
 * take the message list only when the result, its data and its list are all non-null; otherwise
 * the list already held stays in place. getView obtains a new or reused row from initView and then
 * fills it in setHolderData.
 */
package com.sytalia.jyxca.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.fragment.MessageFragment;
import com.sytalia.jyxca.modules.maintab.MainMessageItem;
import com.sytalia.jyxca.modules.maintab.MainMessageResult;
import com.sytalia.jyxca.view.time.StringUtil;

import java.util.ArrayList;

public class MainMessageAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so getCount returns 0 before any result arrives.
	 */
	private ArrayList<MainMessageItem> messageList = new ArrayList<MainMessageItem>();
	private Context mContext;
	private MainMessageResult result;
	private int friendCircleMsgCount;
	
	public MainMessageAdapter(MessageFragment mFragment, MainMessageResult result) {
		mContext = mFragment.getActivity();
		this.result = result;
		if(result != null && result.getData() != null && result.getData().getMessageList() != null) {
			messageList = result.getData().getMessageList();
		}
	}

	@Override
	public int getCount() {
		return messageList == null ? 0 : messageList.size();
	}

	@Override
	public MainMessageItem getItem(int position) {
		// A null or empty list, or a position at or past the end, yields null instead of an item.
		if ((messageList == null) || (messageList.size() == 0) || (position >= messageList.size())) {
			return null;
		}
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View mView = initView(convertView);
		Holder mHolder = (Holder) mView.getTag();
		setHolderData(mHolder, position);
		return mView;
	}

	private View initView(View view) {
		if (view == null
				|| (!(view.getTag() instanceof Holder))) {
			Holder mHolder = new Holder();
			view = LayoutInflater.from(mContext).inflate(
					R.layout.main_message_fragment_item, null);
			mHolder.textView_title = (TextView) view
					.findViewById(R.id.tvMeTitle);
			mHolder.imgTitle = (ImageView) view.findViewById(R.id.imgIcon);
			mHolder.textView_content = (TextView) view.findViewById(R.id.textview_content);
			mHolder.textView_msgCount = (TextView) view.findViewById(R.id.new_msg_redpoint);
			mHolder.view_divider_short = view
					.findViewById(R.id.divider);
			mHolder.textView_time = (TextView) view.findViewById(R.id.textview_time);
			view.setTag(mHolder);
		}
		return view;
	}

	private Holder setHolderData(Holder mHolder, int position) {
		MainMessageItem item = getItem(position);
		if (item != null) {
			mHolder.imgTitle.setImageResource(getItemImage(item.getType()));

			mHolder.textView_content.setText(item.getContent());
			// A non-empty time is formatted through JDBUtil.getDateAndFormatFromSeconds with the
			// pattern yyyy/MM/dd HH:mm; an empty one clears the text so a reused row shows no
			// stale date.
			if (!StringUtil.isEmpty(item.getTime())) {
				String format = "yyyy/MM/dd HH:mm";
				mHolder.textView_time.setText(JDBUtil.getDateAndFormatFromSeconds(
						item.getTime(), format));
			} else {
				mHolder.textView_time.setText("");
			}
			
			// Only the row at getCount minus 1 hides its divider: with 3 items, position 2 becomes
			// INVISIBLE and keeps its space, and positions 0 and 1 stay VISIBLE.
			if(position == (getCount() - 1)) {
				mHolder.view_divider_short.setVisibility(View.INVISIBLE);
			} else {
				mHolder.view_divider_short.setVisibility(View.VISIBLE);
			}
		}
		return mHolder;
	}

	// 只有类型"2"有图标，其余类型返回0
	private int getItemImage(String key) {
		int imageId = 0;
		// key must be non-null because equals is called on it; an id of 0 leaves the row with no
		// drawable.
		if (key.equals("2")) {
			imageId = R.drawable.icon_subscribe;
		}
		return imageId;
	}

	public MainMessageResult getResult() {
		return result;
	}

	public void setResult(MainMessageResult result) {
		this.result = result;
		// Only the list reference changes here, so callers must call notifyDataSetChanged to
		// redraw.
		if(result != null && result.getData() != null && result.getData().getMessageList() != null) {
			messageList = result.getData().getMessageList();
		}
	}

	private static class Holder {
		public ImageView imgTitle;
		public TextView textView_title;
		public TextView textView_content;
		public TextView textView_msgCount;
		public TextView textView_time;
		public View view_divider_short;
	}

	public int getFriendCircleMsgCount() {
		return friendCircleMsgCount;
	}

	public void setFriendCircleMsgCount(int friendCircleMsgCount) {
		this.friendCircleMsgCount = friendCircleMsgCount;
	}
}
