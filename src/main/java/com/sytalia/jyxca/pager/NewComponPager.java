/*
 * Fetches the current user's coupons and lists those whose status is "1", each row showing price,
 * name, part of the phone number, validity period and a fixed label. The constructor reads the
 * stored userId, and initView inflates the layout and finds the list and the tvCompoun text.
 * updateView posts the request with that id as the "token" parameter, and the callback hands the
 * result to parseData. parseData rebuilds alstCompun and sets a new MyCompon adapter that reads
 * from it. initView must have run before a response arrives, because parseData writes into the
 * views it found.
 */
package com.sytalia.jyxca.pager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.adapter.BaseOrderPager;
import com.sytalia.jyxca.business.domain.CompuonDetailInfo;
import com.sytalia.jyxca.business.request.CompounDatailRequest;
import com.sytalia.jyxca.business.request.CompounDetailResult;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.sytalia.jyxca.common.lib.volley.RequestQueueManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NewComponPager extends BaseOrderPager {

	private String mUseId;
	private ListView lvCompon;
	private TextView tvCompoun;
	private int Index;
	private List<CompuonDetailInfo> alstCompun;
	public NewComponPager(Context context) {
		super(context);
		// Read once here; an absent entry gives an empty string, which is still sent as the token.
		mUseId = SharedPreferencesManager.getInstance().getString("userId", "");
	}

	@Override
	public View initView() {
		View view;
		view = View.inflate(mContext, R.layout.new_compon_pager, null);
		lvCompon = (ListView) view.findViewById(R.id.lv_compon);
		tvCompoun = (TextView) view.findViewById(R.id.tvCompoun);
		return view;
	}

	@Override
	public void updateView() {
		initeData();
	}

    /**
     * The error listener does nothing, so a failed request leaves the views as initView left them;
     * a null response is ignored the same way, and a null result is replaced by one marked as a
     * parse error before parseData sees it.
     */
    private void initeData() {
		CompounDatailRequest request = new CompounDatailRequest(
				Request.Method.POST, NetworkConfig.getCompounUrl(),
				new Response.Listener<JDBResponse>() {

					@Override
					public void onResponse(JDBResponse response) {
						if (response != null) {
							CompounDetailResult result = (CompounDetailResult) response
									.getResult();
							if (result == null) {
								result = new CompounDetailResult();
								result.setToDataParsedError();
							}
							parseData(result);
							result.isSuccessfulRequest();
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						return;
					}
				});

		request.addParam("token", mUseId);
		RequestQueueManager.getInstance().sendJDBRequest(request);
	}

	protected void parseData(CompounDetailResult result) {

		// Only code "1000" with a datas list fills the list. Any other code, or a missing datas
		// list, shows the tvCompoun text instead; a null code throws here.
		if (result.code.equals("1000") && result.datas != null) {
			// Each response builds a fresh list, so a repeated update replaces the earlier entries
			// rather than appending to them.
			alstCompun =  new ArrayList<CompuonDetailInfo>();
			List<CompounDetailResult.CompounList> datas = result.datas;
			for (int i = 0; i < datas.size(); i++) {
				// Only status "1" entries are kept here, while UsedComponPager keeps all the
				// others, so the two pages split the same response.
				if (datas.get(i).couponsStatus.equals("1")) {
				CompuonDetailInfo info = new CompuonDetailInfo();
				info.CompounStartServiceTime = datas
						.get(i).startTime;
				info.CompounEndServiceTime = datas.get(i).endTime;
				info.CompounServiceName = datas.get(i).couponsName;
				info.CompounStatus = datas.get(i).couponsStatus;
				info.CompounServicePhone = datas.get(i).telPhone;
				info.CompounServiceMoney = datas.get(i).couponsPrice;
				alstCompun.add(info);
				}
			}
			// The adapter is created only after alstCompun is filled, so getCount never meets a
			// null list.
			lvCompon.setAdapter(new MyCompon());
		} else {
			tvCompoun.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * getItem and getItemId return fixed values, so rows are reached only by position through
	 * getView.
	 */
	class MyCompon extends BaseAdapter {

		@Override
		public int getCount() {
			return alstCompun.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row inflates the item layout and keeps its view lookups in a ViewHolder tag,
			// while a recycled row takes them back from that tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.new_compon_pager_item, null);
				holder.tvServiceName = (TextView) convertView
						.findViewById(R.id.tv_compoun_name_new);
				holder.btServiceStyle = (TextView) convertView
						.findViewById(R.id.bt_used_compon_statut);
				holder.tvCompounTime = (TextView) convertView
						.findViewById(R.id.tv_compoun_time_new);
				holder.tvCompounPhone = (TextView) convertView
						.findViewById(R.id.tv_compoun_telephone_new);
				holder.tvCompounMoney = (TextView) convertView
						.findViewById(R.id.tv_compoun_money_new);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.tvCompounMoney.setText(alstCompun.get(position).CompounServiceMoney
					+ "");
			holder.tvServiceName.setText(alstCompun.get(position).CompounServiceName);
			// Shows the phone number from index 7 onward; a missing or shorter number is shown as
			// it is.
			String phone = alstCompun.get(position).CompounServicePhone;
			// For example, an 11-character number leaves only its last 4 characters on screen.
			holder.tvCompounPhone.setText(phone == null || phone.length() < 7 ? phone : phone
					.substring(7));
			String strStartTime;
			// Both times go through longToTimestamp and DateToStr and are shown joined as
			// "start--end".
			Date startTime = StringUtils.longToTimestamp(alstCompun
					.get(position).CompounStartServiceTime);
			strStartTime = StringUtils.DateToStr(startTime);
			
			String strEndTime;
			Date endTime = StringUtils.longToTimestamp(alstCompun
					.get(position).CompounEndServiceTime);
			  strEndTime = StringUtils.DateToStr(endTime);
			  holder.tvCompounTime.setText(strStartTime+"--"+strEndTime);
 
			 // Every row gets the same blue background and label, since all kept entries share
			 // status "1".
			 holder.btServiceStyle
					.setBackgroundResource(R.color.blue);
			 holder.btServiceStyle.setText("未使用");
			return convertView;
		}
	}

	class ViewHolder {
		public TextView tvServiceName;
		public TextView btServiceStyle;
		public TextView tvCompounTime;
		public TextView tvCompounPhone;
		public TextView tvCompounMoney;

	}
}
