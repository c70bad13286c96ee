/*
 * Lists the user's usable coupons for one maintenance type and returns the tapped coupon to the
 * calling screen. onCreate reads the user id from shared preferences and the maintenance type from
 * the "maintId" intent extra, and then initeData posts a request with the user id as token.
 * parseData keeps entries whose status is "1" and whose type equals the maintenance type or is
 * empty, and shows them through the MyCompon adapter. A response code other than "1000" instead
 * shows a dialog that closes the screen. Tapping a row puts that coupon in a bundle and ends the
 * activity with result code 20.
 */
package com.sytalia.jyxca.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.business.domain.CompuonDetailInfo;
import com.sytalia.jyxca.business.domain.SharePreferceConfig;
import com.sytalia.jyxca.business.request.CompounDatailRequest;
import com.sytalia.jyxca.business.request.CompounDetailResult;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.sytalia.jyxca.common.lib.volley.RequestQueueManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 可以使用的优惠卷
 */
public class AvailableCouponActivity extends JDBBaseFragmentActivity {
	private ListView lvCompon;
	private TextView tvCompoun;
	/**
	 * maintType is null when the "maintId" extra is absent, and is only compared against coupon
	 * types in parseData.
	 */
	private String mUserID, maintType;
	/**
	 * Built anew by parseData on each "1000" response, and both the adapter and the item click
	 * listener index into it by list position.
	 */
	private List<CompuonDetailInfo> alstCompun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.avaliable_coupon);
		mUserID = SharedPreferencesManager.getInstance().getString("userId", "");
		maintType = getIntent().getStringExtra("maintId");
		initView();
		initeData();
	}

	private void initView() {

		NavigationBar mNBleftAndRight = (NavigationBar) findViewById(R.id.view_navigation_bar);
		mNBleftAndRight.setTitleText(R.string.card_money);
		mNBleftAndRight.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
				NavigationBar.ControlType.BACK_BUTTON);

		lvCompon = (ListView) findViewById(R.id.lv_compoun);
		tvCompoun = (TextView) findViewById(R.id.tvcompoun);

		lvCompon.setOnItemClickListener(new MyOnlcikListenter());

	}

	private void initeData() {
		startLoadingDialog();
		CompounDatailRequest request = new CompounDatailRequest(Request.Method.POST,
				NetworkConfig.getCompounUrl(),
				new Response.Listener<JDBResponse>() {

					@Override
					public void onResponse(JDBResponse response) {
						// Nothing happens for a null response. Otherwise a missing parsed result
						// is replaced by one marked as a parse error before parseData runs.
						if (response != null) {
							CompounDetailResult result = (CompounDetailResult) response
									.getResult();
							if (result == null) {
								result = new CompounDetailResult();
								result.setToDataParsedError();
							}
							parseData(result);
							cancelLoadingDialog();
							result.isSuccessfulRequest();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						// An error only dismisses the loading dialog: no message is shown and no
						// adapter is set.
						cancelLoadingDialog();
					}
				});
		request.addParam("token", mUserID);
		// The request is queued through the shared RequestQueueManager instance.
		RequestQueueManager.getInstance().sendJDBRequest(request);
	}

	protected void parseData(CompounDetailResult result) {
		if (result.code.equals("1000")) {
			alstCompun = new ArrayList<CompuonDetailInfo>();

			List<CompounDetailResult.CompounList> datas = result.datas;

			// For example, with maintType "2", a coupon with status "1" and type "2" or "" is
			// kept, while one with type "3" or status "0" is dropped.
			for (int i = 0; i < datas.size(); i++) {
				if (datas.get(i).couponsStatus.equals("1")) {
					CompuonDetailInfo mInio = new CompuonDetailInfo();
					mInio.CompounId = datas.get(i).id;
					mInio.CompounStartServiceTime = datas.get(i).startTime;
					mInio.CompounEndServiceTime = datas.get(i).endTime;
					mInio.CompounServiceName = datas.get(i).couponsName;
					mInio.CompounStatus = datas.get(i).couponsStatus;
					mInio.CompounServicePhone = datas.get(i).telPhone;
					mInio.CompounServiceMoney = datas.get(i).couponsPrice;
					mInio.CompounType = datas.get(i).couponsType;
					// 只保留与当前保养类型相同或不限类型的优惠券
					if (mInio.CompounType.equals(maintType)
							|| mInio.CompounType.equals("")) {
						alstCompun.add(mInio);
					}
				}

			}

			// A new adapter is set even when no coupon passes the filter, so that case gives an
			// empty list and not the no-coupon dialog.
			lvCompon.setAdapter(new MyCompon());

		} else {
			showNoCouponDialog();
		}

	}

	/**
	 * 显示没有优惠券
	 */
	private void showNoCouponDialog() {
		AlertDialog alertDialog = CompatibleUtils.getInstance()
				.buildHoloThemeDialog(this).setMessage("没有优惠券")
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).create();
		ShowUtil.showDialog(alertDialog, this);
	}

	/**
	 * Row count and row content come straight from alstCompun, and the click listener also reads
	 * alstCompun, not getItem.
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
			View view = convertView;
			ViewHolder holder;
			// A row is inflated only when the ListView offers no recycled view. A recycled view
			// keeps its ViewHolder in its tag, so the findViewById lookups run once per row view.
			if (view == null) {

				holder = new ViewHolder();
				view = View.inflate(mContext,
						R.layout.new_compon_pager_item, null);
				holder.tvServiceName = (TextView) view
						.findViewById(R.id.tv_compoun_name_new);
				holder.tvCompounTime = (TextView) view
						.findViewById(R.id.tv_compoun_time_new);
				holder.tvCompounPhone = (TextView) view
						.findViewById(R.id.tv_compoun_telephone_new);
				holder.tvCompounMoney = (TextView) view
						.findViewById(R.id.tv_compoun_money_new);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			holder.tvCompounMoney.setText((alstCompun.get(position).CompounServiceMoney)+"");
			// The phone must have at least seven characters for substring(7); for an 11-digit
			// number only the last four digits are shown.
			holder.tvServiceName
					.setText(alstCompun.get(position).CompounServiceName);
			holder.tvCompounPhone
					.setText(alstCompun.get(position).CompounServicePhone
							.substring(7));
			// Start and end values pass through StringUtils.longToTimestamp and DateToStr and are
			// joined as "start--end".
			Date startTime = StringUtils
					.longToTimestamp(alstCompun.get(position).CompounStartServiceTime);
			String start = StringUtils.DateToStr(startTime);
			Date endTime = StringUtils
					.longToTimestamp(alstCompun.get(position).CompounEndServiceTime);
			String end = StringUtils.DateToStr(endTime);
			holder.tvCompounTime.setText(start + "--" + end);

			return view;
		}

	}

	public class MyOnlcikListenter implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			// The chosen CompuonDetailInfo goes into a bundle as a Serializable under
			// IS_COMPUN_BOUNDLE, and a true IS_CLICEK_COMPOUN flag goes alongside it.
			bundle.putSerializable("useCompoun", alstCompun.get(position));
			data.putExtra(SharePreferceConfig.IS_COMPUN_BOUNDLE, bundle);
			data.putExtra(SharePreferceConfig.IS_CLICEK_COMPOUN, true);
			// Result code 20 and the two extras are what the calling activity gets back when this
			// one finishes.
			setResult(20, data);
			finish();
		}
	}

	class ViewHolder {
		public TextView tvCompounMoney;
		public TextView tvServiceName;
		public TextView tvCompounTime;
		public TextView tvCompounPhone;
	}
}
