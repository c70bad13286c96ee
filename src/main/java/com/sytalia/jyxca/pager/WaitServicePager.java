/*
 * Shows a paged, pull-to-refresh list of orders requested with orderStatus "1", eight rows per
 * page, and lets the user open a store's map page or ask for a refund on paid orders. Pull-down
 * and updateView reset Index to 1 and set isRefreShing, so parseData replaces the list; pull-up
 * moves Index forward, clears isRefreShing, and parseData appends. Index, isRefreShing, total and
 * alstInfo are shared by the refresh listener, the network callbacks and MyAdapter.
 * PullToRefreshDataTask closes the refresh indicator on its own schedule, not when the network
 * reply arrives.
 */
package com.sytalia.jyxca.pager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.JuYouBaiDuActivity;
import com.sytalia.jyxca.activity.model.AllOrderResult;
import com.sytalia.jyxca.activity.model.DrawBackResult;
import com.sytalia.jyxca.adapter.BaseOrderPager;
import com.sytalia.jyxca.business.domain.AllRequestInfo;
import com.sytalia.jyxca.business.domain.ServiceStorInfo;
import com.sytalia.jyxca.business.request.DarawBackRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.sytalia.jyxca.common.lib.volley.RequestQueueManager;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class WaitServicePager extends BaseOrderPager {

	/**
	 * Hidden until a reply with code "1000" arrives; parseData then shows it and hides tv, while
	 * code "1002" does the reverse.
	 */
	private PullToRefreshListView lvOrder;
	/**
	 * Rows backing MyAdapter; cleared and refilled on a refresh, appended to when the next page
	 * loads. Click listeners read it by the position captured at bind time.
	 */
	private ArrayList<AllRequestInfo> alstInfo = new ArrayList<AllRequestInfo>();
	/**
	 * Total order count reported by the server, updated on every "1000" reply; pull-up uses it to
	 * find the last page. Stays 0 until the first successful reply.
	 */
	private int total;
	private TextView tv;
	/**
	 * 1-based page number sent as "page"; moved forward before a next-page request and stepped
	 * back if that request fails.
	 */
	private int Index = 1;

	/**
	 * True when the next reply must replace the list (page 1), false when it must be appended;
	 * also decides whether a failed request rolls Index back.
	 */
	public boolean isRefreShing = true; 

	private MyAdapter adapter;
	/**
	 * Read once at construction, with an empty default, and sent as the "token" parameter of each
	 * order-list request.
	 */
	private String mUid;
	
	public WaitServicePager(Context context) {
		super(context);
		mUid = SharedPreferencesManager.getInstance().getString("userId", "");
	}

	@Override
	public View initView() {
		// The list starts hidden and nothing is loaded here, so updateView or a pull must run
		// sendRequestData before any rows appear.
		View view = View.inflate(mContext, R.layout.all_order_main, null);
		lvOrder = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		adapter = new MyAdapter();
		lvOrder.setVisibility(View.GONE);
		tv = (TextView) view.findViewById(R.id.tv_order);
		lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
		
		ILoadingLayout startLabels = lvOrder .getLoadingLayoutProxy(true, false);
        startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
        startLabels.setRefreshingLabel("正在载入...");// 刷新时
        startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示

        ILoadingLayout endLabels = lvOrder.getLoadingLayoutProxy(false, true);
        endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
        endLabels.setRefreshingLabel("正在载入...");// 刷新时
        endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
		// Both directions end the pull indicator through PullToRefreshDataTask rather than in the
		// network callbacks.
		lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						isRefreShing = true;
						Index = 1;
						sendRequestData();
						// Shown as soon as the request is queued, before any reply.
						Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT)
								.show();
        				new PullToRefreshDataTask().execute();
					}

					@Override
					public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
						// Index moves forward first; the checks below compare it with the last
						// page and clamp it when it has gone too far, so repeated pulls at the end
						// send no request.
						Index++;
						isRefreShing = false;
						// 每页 8 条，超过最后一页时不再请求
						if (total % 8 == 0) {
							// With total 16, Index 2 is not >= 16/8+1 = 3 and requests rows 9 to
							// 16; Index 3 is clamped to 3 and only the toast and indicator reset
							// run.
							if (Index >= (total / 8 + 1)) {
								Index = total / 8 + 1;
								Toast.makeText(mContext, "更新已完成",
										Toast.LENGTH_SHORT).show();
	            				new PullToRefreshDataTask().execute();
							} else {
								sendRequestData();
								new PullToRefreshDataTask().execute();
							}
						} else {
							// With total 20 the pages are 1 to 3, rows 17 to 20 being on page 3:
							// Index 3 still requests, while Index 4 is greater than 20/8+1 = 3 and
							// is clamped back to 3 without a request.
							if (Index > (total / 8 + 1)) {
								Index = total / 8 + 1;
								Toast.makeText(mContext, "更新已完成",
										Toast.LENGTH_SHORT).show();
								new PullToRefreshDataTask().execute();
							} else {
								sendRequestData();
								new PullToRefreshDataTask().execute();
							}
						}
					}

				});

		return view;
	}

	// 从第一页重新加载
	@Override
	public void updateView() {
		Index = 1;
		isRefreShing = true;
		sendRequestData();
	}

	/**
	 * Posts one order-list request for page Index with eight rows and status filter "1"; the
	 * loading dialog opened here is closed by whichever callback runs. mContext must be a
	 * JDBBaseFragmentActivity or the cast fails.
	 */
	private void sendRequestData() {
		((JDBBaseFragmentActivity) mContext).startLoadingDialog();
		AllOrderRequest request = new AllOrderRequest(Request.Method.POST,
				NetworkConfig.getAllOrderDetailUrl(),
				new Response.Listener<JDBResponse>() {

					@Override
					public void onResponse(JDBResponse response) {
						((JDBBaseFragmentActivity) mContext)
								.cancelLoadingDialog();
						AllOrderResult result = (AllOrderResult) response
								.getResult();
						// A null result is turned into a parse-error result and the list is left
						// unchanged; parseData runs only on a non-null result.
						if (result == null) {
							result = new AllOrderResult();
							result.setToDataParsedError();
						} else {
							parseData(result);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						((JDBBaseFragmentActivity) mContext)
								.cancelLoadingDialog();
						// A network failure is reported through the activity's warning toast, and
						// the list keeps the rows it had.
						AllOrderResult result = new AllOrderResult();
						result.setToNetworkError();
						((JDBBaseFragmentActivity) mContext).showWarningToast(result);
						// 下一页失败时，下次上拉重新请求该页
						if (!isRefreShing) {
							Index--;
						}
					}
				});
		request.addParam("token", mUid);
		request.addParam("page", Index);
		request.addParam("orderStatus", "1");
		request.addParam("rows", 8);
		RequestQueueManager.getInstance().sendJDBRequest(request);
	}

	/**
	 * Only codes "1000" and "1002" change anything; any other code leaves the list and indicator
	 * as they are. Which branch of "1000" runs depends on isRefreShing as set before
	 * sendRequestData.
	 */
	protected void parseData(AllOrderResult result) {
		if (result.code.equals("1000")) {
			{
				lvOrder.setVisibility(View.VISIBLE);
				tv.setVisibility(View.GONE);

				// Kept for the next pull-up's last-page check.
				total = result.total;
				if (isRefreShing == true) {
					List<AllOrderResult.OrderData> datas = result.datas;
					alstInfo.clear();
					for (int i = 0; i < datas.size(); i++) {
						AllOrderResult.OrderData orderData = datas.get(i);
						AllRequestInfo info = new AllRequestInfo();
						info.ServiceContent = orderData.name;
						info.ServiceMoney = orderData.orderMoney;
						info.SericeStoreName = orderData.shopName;
						info.OrderNumber = orderData.orderNo;
						info.ServiceName = orderData.serviceType;
						info.OrderId = orderData.id;
						info.ServiceId = orderData.serviceId;
						info.ServiceStatus = orderData.orderStatus;
						info.StoreImage = orderData.shopLogo;
						info.StoreMapAddress = orderData.shopMapAddress;
						info.storeAddress = orderData.shopAddress;
						info.storePhone = orderData.telePhone;
						info.CompounsId = orderData.couponsId;
						info.compounsPrice = orderData.couponPrice;
						alstInfo.add(info);

					}
					// Setting the adapter again, rather than notifying it, rebinds the list so it
					// shows the fresh first page.
					lvOrder.setAdapter(adapter);

				} else {
					List<AllOrderResult.OrderData> datas = result.datas;
					// New rows are built into a separate list and added after the existing ones,
					// so earlier pages stay ahead of this one.
					ArrayList<AllRequestInfo> alInfo = new ArrayList<AllRequestInfo>();
					for (int i = 0; i < datas.size(); i++) {
						AllOrderResult.OrderData orderData = datas.get(i);
						AllRequestInfo info = new AllRequestInfo();
						info.ServiceContent = orderData.name;
						info.ServiceMoney = orderData.orderMoney;
						info.SericeStoreName = orderData.shopName;
						info.OrderNumber = orderData.orderNo;
						info.ServiceName = orderData.serviceType;
						info.OrderId = orderData.id;
						info.ServiceId = orderData.serviceId;
						info.ServiceStatus = orderData.orderStatus;
						info.StoreImage = orderData.shopLogo;
						info.StoreMapAddress = orderData.shopMapAddress;
						info.storeAddress = orderData.shopAddress;
						info.storePhone = orderData.telePhone;
						info.CompounsId = orderData.couponsId;
						info.compounsPrice = orderData.couponPrice;
						alInfo.add(info);

					}
					alstInfo.addAll(alInfo);
					adapter.notifyDataSetChanged();
				}

			}

		} else if (result.code.equals("1002")) {
			{
				tv.setVisibility(View.VISIBLE);
				lvOrder.setVisibility(View.GONE);
				// The pull indicator is also ended here, since the list is being hidden.
				lvOrder.onRefreshComplete();
			}
		}
	}

	/**
	 * Binds alstInfo rows to order_item views; getItem and getItemId return null and 0, so rows
	 * are addressed only by position.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return alstInfo.size();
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
		public View getView(final int position, View convertView, ViewGroup parent) {
			// Views are recycled through a ViewHolder stored as the view's tag, so the
			// findViewById lookups run only for newly inflated rows.
			ViewHolder holder = null;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.order_item, null);
				holder.tvOrderDetail = (TextView) convertView.findViewById(R.id.tv_order_detail);
				holder.tvServiceName = (TextView) convertView.findViewById(R.id.tv_service_name);
				holder.tvServiceMoney = (TextView) convertView.findViewById(R.id.tv_order_money);
				holder.tvServiceContent = (TextView) convertView.findViewById(R.id.tv_service_content);
				holder.tvServiceStoreName = (TextView) convertView.findViewById(R.id.tv_store_name);
				holder.btPayOrderSubmit = (TextView) convertView.findViewById(R.id.bt_pay_order_submit);
				holder.btPayOrderCancle = (TextView) convertView.findViewById(R.id.bt_pay_order_cancle);
				holder.rlOrder = (RelativeLayout) convertView.findViewById(R.id.rl_order);
				holder.tvPayStatus = (TextView) convertView.findViewById(R.id.bt_pay_status);
				holder.btOrderDrawBack = (TextView) convertView.findViewById(R.id.bt_pay_order_drawBack);
				holder.ivLocation = (ImageView) convertView.findViewById(R.id.iv_location);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The position is captured for the click listeners, which read alstInfo when clicked,
			// not when bound.
			final int index = position;
			holder.ivLocation.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Copies the store's name, address and phone into a ServiceStorInfo passed
					// inside a Bundle, with the map address as a separate extra, to
					// JuYouBaiDuActivity.
					ServiceStorInfo serviceStorInfo = new ServiceStorInfo();
					String storeMapAddress = alstInfo.get(index).StoreMapAddress;
					serviceStorInfo.StoreName = alstInfo.get(index).SericeStoreName;
					serviceStorInfo.StoreAddress = alstInfo.get(index).storeAddress;
					serviceStorInfo.StorePhone = alstInfo.get(index).storePhone;

					Bundle bundle = new Bundle();
					bundle.putSerializable("storeInfo", serviceStorInfo);
					Intent intent = new Intent(mContext, JuYouBaiDuActivity.class);
					intent.putExtra("storeMapAddress", storeMapAddress);
					intent.putExtra("storeBundle", bundle);
					mContext.startActivity(intent);

				}
			});
			String compounsId = alstInfo.get(position).CompounsId;
			double compounsPrice = alstInfo.get(position).compounsPrice;
			// With no coupon id the stored money is shown as is; otherwise the coupon price is
			// subtracted, a negative result shows 0.0, and results with more than one digit after
			// the point are rounded to two decimals.
			if (compounsId == null) {
				holder.tvServiceMoney.setText(String.valueOf(alstInfo.get(position).ServiceMoney));
			} else {
				double totalPrice = alstInfo.get(position).ServiceMoney - compounsPrice;
				if (totalPrice < 0) {
					double mTotalPrice = 0;
					holder.tvServiceMoney.setText(mTotalPrice + "");
				} else {
					String mCompounprice = String.valueOf(totalPrice);
					int pointIndex = mCompounprice.indexOf(".");
					// length minus pointIndex counts the point plus the decimals: 19.5 gives 4 - 2
					// = 2 and is shown unchanged, while 10.0 - 3.333 gives about 6.667, which
					// exceeds 2, so Math.round(666.7) / 100.0 shows 6.67.
					if (mCompounprice.length() - pointIndex > 2) {
						holder.tvServiceMoney.setText(Math.round(totalPrice * 100) / 100.0 + "");
					} else {
						holder.tvServiceMoney.setText(totalPrice + "");
					}
				}
			}
			holder.tvOrderDetail.setText(alstInfo.get(position).OrderNumber);
			holder.tvServiceName.setText(alstInfo.get(position).ServiceName);
			holder.tvServiceContent.setText(alstInfo.get(position).ServiceContent);
			holder.tvServiceStoreName.setText(alstInfo.get(position).SericeStoreName);
			// Status "0" is unpaid, "1" paid and "10" cancelled; only paid rows get the refund
			// button and its listener.
			if (alstInfo.get(position).ServiceStatus.equals("0")) {
				holder.tvPayStatus.setText("未支付");
				holder.rlOrder.setVisibility(View.VISIBLE);
				holder.btOrderDrawBack.setVisibility(View.GONE);
			} else if (alstInfo.get(position).ServiceStatus.equals("1")) {
				holder.tvPayStatus.setText("已支付");
				holder.rlOrder.setVisibility(View.VISIBLE);
				holder.btPayOrderSubmit.setVisibility(View.GONE);
				holder.btPayOrderCancle.setVisibility(View.GONE);
				holder.btOrderDrawBack.setVisibility(View.VISIBLE);
				holder.btOrderDrawBack.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						submitOrder(index);
					}

					// Posts a refund for the row's order number with the amount actually paid and
					// a fixed reason; the loading dialog opened here is closed by either callback.
					private void submitOrder(final int index) {
						((JDBBaseFragmentActivity) mContext).startLoadingDialog();

						DarawBackRequest request = new DarawBackRequest(Request.Method.POST, NetworkConfig.getDrawBacMoneykUrl(), new Response.Listener<JDBResponse>() {

							@Override
							public void onResponse(JDBResponse response) {
								((JDBBaseFragmentActivity) mContext).cancelLoadingDialog();
								DrawBackResult result = (DrawBackResult) response.getResult();
								if (result == null) {
									// 数据解析失败
									result = new DrawBackResult();
									result.setToDataParsedError();
								}
								// Only code "1000" shows a dialog with the server's message from
								// result.datas; confirming it calls updateView, which reloads page
								// 1.
								parseDrawBackMoney(result);
								if (result.isSuccessfulRequest()) {
								}
							}

							private void parseDrawBackMoney(DrawBackResult result) {
								if (result.code.equals("1000")) {
									AlertDialog alertDialog = CompatibleUtils.getInstance()
											.buildHoloThemeDialog((Activity) mContext)
											.setMessage(result.datas)
											.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
												@Override
												public void onClick(DialogInterface dialog, int which) {
													updateView();
												}
											}).create();
									ShowUtil.showDialog(alertDialog, (Activity) mContext);
								}
							}
						}, new Response.ErrorListener() {

							@Override
							public void onErrorResponse(VolleyError error) {
								((JDBBaseFragmentActivity) mContext).cancelLoadingDialog();
								DrawBackResult result = new DrawBackResult();
								result.setToNetworkError();
							}
						});
						
						// For money 50 with a 60 coupon the fee is max(0, -10.0), sent as "0.0";
						// with no coupon id the stored money is sent without rounding.
						request.addParam("orderNo", alstInfo.get(index).OrderNumber);
						// 退还实付金额：有优惠券时减去券价，不低于 0，四舍五入到分
						request.addParam("refundFee", (alstInfo.get(index).CompounsId == null ? alstInfo.get(index).ServiceMoney
								: Math.max(0, Math.round((alstInfo.get(index).ServiceMoney - alstInfo.get(index).compounsPrice) * 100) / 100.0)) + "");
						request.addParam("refundReason", "协商退款");
						RequestQueueManager.getInstance().sendJDBRequest(request);
					}
				});
			} else if (alstInfo.get(position).ServiceStatus.equals("10")) {
				holder.tvPayStatus.setText("已取消");
				holder.rlOrder.setVisibility(View.GONE);
			}
			return convertView;
		}

		class ViewHolder {
			public TextView tvOrderDetail;
			public TextView tvServiceName;
			public TextView tvServiceStyle;
			public TextView tvServiceStoreName;
			public TextView tvServiceMoney;
			public TextView tvServiceContent;
			public TextView btPayOrderSubmit;
			public TextView btPayOrderCancle;
			public RelativeLayout rlOrder;
			public TextView tvPayStatus;
			public TextView btOrderDrawBack;
			public ImageView ivLocation;
		}
	}

	/**
	 * Does nothing in the background; its only effect is calling onRefreshComplete once it
	 * finishes or is cancelled, which closes the pull indicator shortly after a pull.
	 */
	private class PullToRefreshDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {

			if (isCancelled())
				return null;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			lvOrder.onRefreshComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			lvOrder.onRefreshComplete();
		}

	}

}
