/*
 * Fetches the current user's coupons with the same request as NewComponPager and lists those whose
 * status is anything but "1", labelling status "2" and "3" entries in colour. The stored userId is
 * read at construction and sent as the "token" parameter when updateView posts the request. The
 * callback passes the result to parseData, which rebuilds alstCompun and attaches a new MyCompon
 * adapter. Rows use the history item layout, with a ViewHolder cached in each row's tag. initView
 * must have run before a response arrives, because parseData writes into the views it looked up.
 */
package com.sytalia.jyxca.pager;

import android.app.Activity;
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

public class UsedComponPager extends BaseOrderPager {
	private ListView lvComponUse;
	private String mUseId;
	private TextView tvCompoun;
	private List<CompuonDetailInfo> alstCompun;

	public UsedComponPager(Activity activity) {
		super(activity);
		// Read once here; a missing entry yields an empty string that is still sent as the token.
		mUseId = SharedPreferencesManager.getInstance().getString("userId", "");
	}

	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.new_compon_pager, null);
		lvComponUse = (ListView) view.findViewById(R.id.lv_compon_use);
		// This second lookup replaces the first, so lvComponUse ends up as the layout's lv_compon
		// list, the same id NewComponPager uses.
		lvComponUse = (ListView) view.findViewById(R.id.lv_compon);
		tvCompoun = (TextView) view.findViewById(R.id.tvCompoun);
		return view;
	}

	@Override
	public void updateView() {
		initeData();
	}

	/**
	 * Failures and null responses are ignored and leave the views unchanged; a null result becomes
	 * a parse-error result before it reaches parseData.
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
		// Only code "1000" with a datas list fills the list, and only code "1002" shows the
		// tvCompoun text; other codes, or a missing datas list, change nothing.
		if (result.code.equals("1000") && result.datas != null) {
			// Each response builds a new list, so repeated updates replace the previous rows.
			alstCompun =  new ArrayList<CompuonDetailInfo>();
			List<CompounDetailResult.CompounList> datas = result.datas;
			for (int i = 0; i < datas.size(); i++) {
				// Keeps every entry whose status is not "1", the complement of NewComponPager's
				// filter.
				if (!datas.get(i).couponsStatus.equals("1")) {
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
			// Set only after alstCompun exists, so getCount always has a list to measure.
			lvComponUse.setAdapter(new MyCompon());
		} else if (result.code.equals("1002")) {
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
			// A new row inflates the history item layout and stores its views in a ViewHolder tag;
			// a recycled row reads them back from the tag.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.history_compon_pager_item, null);
				holder.tvServiceName = (TextView) convertView
						.findViewById(R.id.tv_compoun_name_history);
				holder.btServiceStyle = (TextView) convertView
						.findViewById(R.id.bt_used_compon_statut);
				holder.tvCompounTime = (TextView) convertView
						.findViewById(R.id.tv_compoun_time_history);
				holder.tvCompounPhone = (TextView) convertView
						.findViewById(R.id.tv_compoun_telephone_history);
				holder.tvCompounMoney = (TextView) convertView
						.findViewById(R.id.tv_compoun_money_history);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvCompounMoney.setText(alstCompun.get(position).CompounServiceMoney + "");
			holder.tvServiceName.setText(alstCompun.get(position).CompounServiceName);
			// Shows the phone number from index 7 onward; a missing or shorter number is shown as
			// it is.
			String phone = alstCompun.get(position).CompounServicePhone;
			// For example, an 11-character number leaves only its last 4 characters on screen.
			holder.tvCompounPhone.setText(phone == null || phone.length() < 7 ? phone : phone
					.substring(7));
			String strStartTime;
			// Both times are converted with longToTimestamp, formatted with DateToStr and joined
			// as "start--end".
			Date startTime = StringUtils.longToTimestamp(alstCompun
					.get(position).CompounStartServiceTime);
			strStartTime = StringUtils.DateToStr(startTime);
			
			String strEndTime;
			Date endTime = StringUtils.longToTimestamp(alstCompun
					.get(position).CompounEndServiceTime);
			  strEndTime = StringUtils.DateToStr(endTime);
			  holder.tvCompounTime.setText(strStartTime+"--"+strEndTime);
			// Status "2" gets a red label and "3" a blue one, both made visible; any other status
			// sets nothing, so a recycled row keeps whatever label it last showed and a new row
			// keeps the layout's default.
			if (alstCompun.get(position).CompounStatus.equals("2")) {
				holder.btServiceStyle.setVisibility(View.VISIBLE);
				holder.btServiceStyle
						.setBackgroundResource(R.color.red);
				holder.btServiceStyle.setText("已使用");
			} else if (alstCompun.get(position).CompounStatus.equals("3")) {
				holder.btServiceStyle.setVisibility(View.VISIBLE);
				holder.btServiceStyle
						.setBackgroundResource(R.color.blue);
				holder.btServiceStyle.setText("已过期");
			}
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
