/*
 * Shows the user's unpaid orders as a paged pull-to-refresh list, fetched eight rows at a time by
 * posting orderStatus "0" to the all-order endpoint. Pull-down and updateView reset Index to page
 * 1 and set isRefreShing, so parseData replaces alstInfo. Pull-up advances Index and clears the
 * flag, so the next page is appended, and it stops at a limit taken from the server's total.
 * MyAdapter binds each AllRequestInfo to a recycled row and wires the row's map, cancel and submit
 * buttons. mContext must be a JDBBaseFragmentActivity, because several calls cast it to that or to
 * Activity.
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
import com.sytalia.jyxca.activity.ServiceOrderSrueActivity;
import com.sytalia.jyxca.activity.model.AllOrderResult;
import com.sytalia.jyxca.activity.model.CancleOrderResult;
import com.sytalia.jyxca.activity.model.SubmitOrderDetailResult;
import com.sytalia.jyxca.adapter.BaseOrderPager;
import com.sytalia.jyxca.business.domain.AllRequestInfo;
import com.sytalia.jyxca.business.domain.ServiceOrderDetail;
import com.sytalia.jyxca.business.domain.ServiceStorInfo;
import com.sytalia.jyxca.business.request.CancleOrderRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.SubmitOrderDetailRequest;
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

public class WaitPayOrderPager extends BaseOrderPager{//待支付
	public WaitPayOrderPager(Context context) {
		super(context);
	}

	/**
	 * Backing list for MyAdapter. parseData clears and refills it on a refresh and appends to it
	 * on a pull-up, and every row and click handler reads it by position.
	 */
	private ArrayList<AllRequestInfo> alstInfo=new ArrayList<AllRequestInfo>();
	/** 默认显示第一页的数据 **/
	private int Index = 1;
	/**
	 * Order count reported by the last successful response. It stays 0 until one arrives, and the
	 * pull-up page limit is computed from it.
	 */
	private int total;
	/**
	 * Read once when the pager is built and sent as the "token" parameter on list and submit
	 * requests, so a user change after construction is not picked up here.
	 */
	private String mUid = SharedPreferencesManager.getInstance().getString("userId", "");
	private MyAdapter adapter;
	private PullToRefreshListView lvOrder;
	private TextView tv;
	
	/**
	 * Builds the list view, keeps it hidden until parseData gets a "1000" response, and installs
	 * the pull-down and pull-up handlers that drive paging.
	 */
	@Override
	public View initView() {
		View view = View.inflate(mContext, R.layout.all_order_main, null);
		lvOrder = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		adapter=new MyAdapter();
		lvOrder.setVisibility(View.GONE);
		tv=(TextView) view.findViewById(R.id.tv_order);
		// 允许上拉和下拉刷新
		lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
		// 设置下拉刷新文本
		ILoadingLayout startLabels = lvOrder
				.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下来达到一定距离时，显示的提示
		// 设置上拉刷新文本
		ILoadingLayout endLabels = lvOrder.getLoadingLayoutProxy(false,
				true);
			endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
			endLabels.setRefreshingLabel("正在载入...");// 刷新时
			endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
			// Both handlers end the pull by running PullToRefreshDataTask. That task finishes
			// almost at once, so the indicator closes without waiting for the network reply, which
			// later updates the list through parseData.
			lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
				@Override
				public void onPullDownToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Flag and page are set before the request so that parseData, running later,
					// replaces the list instead of appending.
					isRefreShing=true;
					Index = 1;
					sendRequestData();
					Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT).show();
					new PullToRefreshDataTask().execute();
				}

				@Override
				public void onPullUpToRefresh(
						PullToRefreshBase<ListView> refreshView) {
					// Index is incremented first and then checked against total/8+1, where 8
					// matches the "rows" parameter. For example, with total 20 the limit is 3:
					// page 3 is requested, and the next pull-up makes Index 4, which is clamped
					// back to 3 with no request.
					Index++;
					isRefreShing=false;
					// When total is a multiple of 8, the limit total/8+1 is one past the last full
					// page, so reaching it sends nothing. For example, with total 16 a pull-up to
					// Index 3 is clamped and skipped. Before any response total is 0, so Index 2
					// is clamped to 1 and no request goes out.
					if(total%8==0){
						if(Index>=total/8+1){
							Index=total/8+1;
							Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT).show();
							new PullToRefreshDataTask().execute();
						}else{
							sendRequestData();
							new PullToRefreshDataTask().execute();
						}
					}else{
						if(Index>total/8+1){
							Index=total/8+1;
							Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT).show();
							new PullToRefreshDataTask().execute();
						}else{
							sendRequestData();
							new PullToRefreshDataTask().execute();
						}
					}
				}
			});
		return view;
	}
	/**
	 * True means the next response replaces the list and false means it appends. The pull
	 * handlers, updateView and the list error listener all read or set it, so set it before
	 * calling sendRequestData.
	 */
	public boolean isRefreShing = true;

	/**
	 * Reloads from page 1 and replaces the list. The cancel-success dialog calls it to refresh
	 * after an order is cancelled.
	 */
	@Override
	public void updateView() {
		Index=1;
		isRefreShing=true;
		sendRequestData();
	}
	
	/**
	 * Posts one page request for the current Index and shows the host's loading dialog until the
	 * reply or the error arrives. The page number is read when the request is built, so Index must
	 * already be set.
	 */
	private void sendRequestData() {
		((JDBBaseFragmentActivity) mContext).startLoadingDialog();
		AllOrderRequest request = new AllOrderRequest(
				Request.Method.POST, NetworkConfig.getAllOrderDetailUrl(), new Response.Listener<JDBResponse>() {

					@Override
					public void onResponse(JDBResponse response) {
						((JDBBaseFragmentActivity) mContext).cancelLoadingDialog();
						// A null result builds an error result that is not shown or used, so the
						// list stays unchanged.
						AllOrderResult result=(AllOrderResult) response.getResult();
						if (result == null) {
							result = new AllOrderResult();
							result.setToDataParsedError();
						}else{
							parseData(result);
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						((JDBBaseFragmentActivity) mContext).cancelLoadingDialog();
						AllOrderResult result=new AllOrderResult();
						result.setToNetworkError();
						((JDBBaseFragmentActivity) mContext).showWarningToast(result);
						// A next page that failed is asked for again on the next pull-up.
						if(!isRefreShing){
							Index--;
						}
					}
				});
		
		// rows must stay 8 to match the page arithmetic in onPullUpToRefresh.
		request.addParam("token", mUid);
		request.addParam("page", Index);
		request.addParam("orderStatus", "0");
		request.addParam("rows", 8);
		RequestQueueManager.getInstance().sendJDBRequest(request);
	}
	/**
	 * Only code "1000" changes the list, and it records total. Code "1002" hides the list and
	 * shows the tv_order view instead. Any other code leaves the view as it was.
	 */
	protected void parseData(AllOrderResult result) {
		if(result.code.equals("1000")){
			lvOrder.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
			total = result.total; 
			// Each OrderData field is copied into a new AllRequestInfo. The refresh branch and the
			// append branch do the same mapping, so a new field has to be added in both.
			if(isRefreShing){
				List<AllOrderResult.OrderData> datas = result.datas;
				alstInfo.clear();
				for (int i = 0; i <datas.size(); i++) {
					AllOrderResult.OrderData orderData = datas.get(i);
					AllRequestInfo info=new AllRequestInfo();
					info.ServiceContent=orderData.name;
					info.ServiceMoney=orderData.orderMoney;
					info.SericeStoreName=orderData.shopName;
					info.OrderNumber=orderData.orderNo;
					info.ServiceName=orderData.serviceType;
					info.OrderId=orderData.id;
					info.ServiceId=orderData.serviceId;
					info.ServiceStatus=orderData.orderStatus;
					info.StoreImage=orderData.shopLogo;
					info.StoreMapAddress=orderData.shopMapAddress;
					info.storeAddress=orderData.shopAddress;
					info.storePhone=orderData.telePhone;
					info.CompounsId=orderData.couponsId;
					info.compounsPrice=orderData.couponPrice;
					alstInfo.add(info);
				}
				// Setting the adapter again after filling the list makes the ListView reload from
				// alstInfo.
				lvOrder.setAdapter(adapter);
			}else{
				List<AllOrderResult.OrderData> datas = result.datas;
				ArrayList<AllRequestInfo> alInfo=new ArrayList<AllRequestInfo>();
				for (int i = 0; i <datas.size(); i++) {
					AllOrderResult.OrderData orderData = datas.get(i);
					AllRequestInfo info=new AllRequestInfo();
					info.ServiceContent=orderData.name;
					info.ServiceMoney=orderData.orderMoney;
					info.SericeStoreName=orderData.shopName;
					info.OrderNumber=orderData.orderNo;
					info.ServiceName=orderData.serviceType;
					info.OrderId=orderData.id;
					info.ServiceId=orderData.serviceId;
					info.ServiceStatus=orderData.orderStatus;
					info.StoreImage=orderData.shopLogo;
					info.StoreMapAddress=orderData.shopMapAddress;
					info.storeAddress=orderData.shopAddress;
					info.storePhone=orderData.telePhone;
					info.CompounsId=orderData.couponsId;
					info.compounsPrice=orderData.couponPrice;
					alInfo.add(info);
				}
				// The new page is added after the rows already shown, and notifyDataSetChanged
				// redraws the list.
				alstInfo.addAll(alInfo);
				adapter.notifyDataSetChanged();
			}
		}else if(result.code.equals("1002")){
			// Also ends any running pull indicator, since the list is hidden.
			tv.setVisibility(View.VISIBLE);
			lvOrder.setVisibility(View.GONE);
			lvOrder.onRefreshComplete();
		}
	}
	/**
	 * Rows come from alstInfo only. getItem and getItemId return placeholders, so nothing may rely
	 * on them.
	 */
	public class MyAdapter extends BaseAdapter{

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

		/**
		 * Uses the ViewHolder pattern: a new row is inflated and its views are looked up once, and
		 * recycled rows reuse the holder stored in the tag. Listeners are set again on every bind
		 * because a recycled row may have shown another position.
		 */
		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder=null;
			if(convertView==null){
				holder=new ViewHolder();
				convertView=View.inflate(mContext, R.layout.order_item, null);
				holder.tvOrderDetail=(TextView) convertView.findViewById(R.id.tv_order_detail);
				holder.tvServiceName=(TextView) convertView.findViewById(R.id.tv_service_name);
				holder.tvServiceMoney=(TextView) convertView.findViewById(R.id.tv_order_money);
				holder.tvServiceContent=(TextView) convertView.findViewById(R.id.tv_service_content);
				holder.tvServiceStoreName=(TextView) convertView.findViewById(R.id.tv_store_name);
				holder.btPayOrderSubmit=(TextView) convertView.findViewById(R.id.bt_pay_order_submit);
				holder.btPayOrderCancle=(TextView) convertView.findViewById(R.id.bt_pay_order_cancle);
				holder.rlOrder=(RelativeLayout) convertView.findViewById(R.id.rl_order);
				holder.tvPayStatus=(TextView) convertView.findViewById(R.id.bt_pay_status);
				holder.btOrderDrawBack=(TextView) convertView.findViewById(R.id.bt_pay_order_drawBack);//退款
				holder.ivLocation=(ImageView) convertView.findViewById(R.id.iv_location);
				convertView.setTag(holder);
			}else{
				holder=(ViewHolder) convertView.getTag();
			}
			holder.tvOrderDetail.setText(alstInfo.get(position).OrderNumber);
			holder.tvServiceName.setText(alstInfo.get(position).ServiceName);
			holder.tvServiceContent.setText(alstInfo.get(position).ServiceContent);
			holder.tvServiceStoreName.setText(alstInfo.get(position).SericeStoreName);
			// Status "0" shows the rl_order block and hides the refund view. Statuses "1" and "10"
			// hide rl_order.
			if(alstInfo.get(position).ServiceStatus.equals("0")){
				holder.tvPayStatus.setText("未支付");
				holder.btOrderDrawBack.setVisibility(View.GONE);
				holder.rlOrder.setVisibility(View.VISIBLE);
			}else if(alstInfo.get(position).ServiceStatus.equals("1")){
				holder.tvPayStatus.setText("已支付");
				holder.rlOrder.setVisibility(View.GONE);
			}else if(alstInfo.get(position).ServiceStatus.equals("10")){
				holder.tvPayStatus.setText("已取消");
				holder.rlOrder.setVisibility(View.GONE);
			}
			//地图
			holder.ivLocation.setOnClickListener(new View.OnClickListener() {
				
				// Reads alstInfo at click time by the bound position. It passes the map address as
				// a string extra and the store name, address and phone as a serialized
				// ServiceStorInfo inside a Bundle.
				@Override
				public void onClick(View v) {
					ServiceStorInfo serviceStorInfo=new ServiceStorInfo();
					String storeMapAddress = alstInfo.get(position).StoreMapAddress;
					serviceStorInfo.StoreName=alstInfo.get(position).SericeStoreName;
					serviceStorInfo.StoreAddress=alstInfo.get(position).storeAddress;
					serviceStorInfo.StorePhone=alstInfo.get(position).storePhone;
					Bundle bundle=new Bundle();
					bundle.putSerializable("storeInfo", serviceStorInfo);
					Intent intent=new Intent(mContext, JuYouBaiDuActivity.class);
					intent.putExtra("storeMapAddress", storeMapAddress);
					intent.putExtra("storeBundle", bundle);
					mContext.startActivity(intent);
				}
			});
			
			// 设置优惠卷名称  计算优惠价格
			String compounsId = alstInfo.get(position).CompounsId;
			// When a coupon id is present, the shown price is the order money minus the coupon
			// price. It is floored at 0 and rounded to two decimals. Worked example: 12.3456
			// becomes "12.35", 20.4 - 10 (10.399999999999999) becomes "10.4", and 5.0 stays
			// 5.0. The decimals are counted in the string form, which assumes String.valueOf gives
			// plain decimal notation. A very large or very small value would print in E-notation
			// instead.
			double compounsPrice = alstInfo.get(position).compounsPrice;
			// Only a null coupon id shows the plain order money. Unlike the check in submitOrder,
			// an empty id still goes through the subtraction.
			if(compounsId==null){
				holder.tvServiceMoney.setText(String.valueOf(alstInfo.get(position).ServiceMoney));
			}else{
				double totalPrice=alstInfo.get(position).ServiceMoney-compounsPrice;
				if(totalPrice<0){
					totalPrice = 0;
					holder.tvServiceMoney.setText(totalPrice + "");
				}else{
					String mCompounprice = String.valueOf(totalPrice);
					int pointIndex = mCompounprice.indexOf(".");
					if(mCompounprice.length()-pointIndex>2){
						holder.tvServiceMoney.setText(Math.round(totalPrice * 100) / 100.0 + ""); 
					}else{
						holder.tvServiceMoney.setText(totalPrice + "");
					}
				}
	
			}
			//取消订单
			holder.btPayOrderCancle.setOnClickListener(new View.OnClickListener() {
				// Asks for confirmation before cancelling. The negative button has no action
				// beyond closing the dialog.
				@Override
				public void onClick(View v) {
					AlertDialog alertDialog = CompatibleUtils.getInstance()
							.buildHoloThemeDialog((Activity) mContext)
							.setMessage("是否确定取消订单?")
							.setPositiveButton(R.string.confirm,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog, int which) {
											// The order is looked up only when the user confirms,
											// using the position captured at bind time.
											AllRequestInfo allRequestInfo = alstInfo.get(position);
											showOrderCancle(allRequestInfo);
										}
									})
							.setNegativeButton("取消", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
								}
							}).create();
					ShowUtil.showDialog(alertDialog, (Activity) mContext);
				}
			});
			//提交
			holder.btPayOrderSubmit.setOnClickListener(new View.OnClickListener() {
				// Fetches the full order detail by id and opens the confirmation screen only after
				// the server answers with "1000".
				@Override
				public void onClick(View v) {
					String orderId = alstInfo.get(position).OrderId;
					submitOrder(orderId);
				}
				private void submitOrder(String orderId) {
					SubmitOrderDetailRequest request = new SubmitOrderDetailRequest(
							Request.Method.POST, NetworkConfig.getSubmitOrderUrl(), new Response.Listener<JDBResponse>() {

								@Override
								public void onResponse(
										JDBResponse response) {
									SubmitOrderDetailResult result=(SubmitOrderDetailResult) response.getResult();
									if (result == null) {
										result = new SubmitOrderDetailResult();
										result.setToDataParsedError();
									}else{
										parseSubmitData(result);
									}
								}
				                  
								// Copies the detail into a ServiceOrderDetail and then adjusts
								// OrderWorkeyMoney for the coupon. For example, money 30 with
								// coupon 12.5 gives 17.5, and a coupon of 40 gives 0.
								private void parseSubmitData(SubmitOrderDetailResult result) {
									if(result.code.equals("1000")){
										ServiceOrderDetail info=new ServiceOrderDetail();
										SubmitOrderDetailResult.PerOrderDetail datas = result.datas;
										info.OrderServiceAddress=datas.address;
										info.OrderGoodsName=datas.goodsName;
										info.OrderId=datas.id;
										info.OrderNo=datas.orderNo;
										info.OrderServiceId=datas.serviceId;
										info.OrderServiceName=datas.name;
										info.OrderServiceStore=datas.shopName;
										info.OrderShopLogo=datas.shopLogo;
										info.OrderShopId=datas.shopId;
										info.OrderWorkeyMoney=datas.orderMoney;
										info.OrderStoreStar=datas.shopStar;
										info.OrderStyle=datas.couponsType;
										info.OrderCompouns=datas.couponPrice;
										info.OrderCompounsId=datas.couponsId;
										// 计算优惠卷详情
										if(info.OrderCompounsId == null || info.OrderCompounsId.equals("")){
											// With no coupon id, either null or empty, the money
											// is passed on unchanged and ISNoUseCompouns tells the
											// next screen that no coupon applies.
											info.ISNoUseCompouns = true;
										}else{
											double totalPrice=info.OrderWorkeyMoney-info.OrderCompouns;
											info.ISNoUseCompouns = false;
											if(totalPrice<0){
												// A coupon larger than the money sets the stored
												// money to 0. The negative difference is never
												// stored.
												info.OrderWorkeyMoney = 0;
											}else{
												String mCompounprice = String.valueOf(totalPrice);
												int pointIndex = mCompounprice.indexOf(".");
												if(mCompounprice.length()-pointIndex>2){
													info.OrderWorkeyMoney = Math.round(totalPrice * 100) / 100.0; 
												}else{
													info.OrderWorkeyMoney = totalPrice ;
												}
											}
										}
										// The detail goes to ServiceOrderSrueActivity as the
										// "orderDetail" entry of a Bundle stored under
										// "order_bundle".
										Intent intent=new Intent(mContext, ServiceOrderSrueActivity.class);
										Bundle bundleService=new Bundle();
										bundleService.putSerializable("orderDetail", info);
										intent.putExtra("order_bundle", bundleService);
										mContext.startActivity(intent);
									}else{
										// Any code other than "1000" in the detail reply shows the
										// same network-error toast.
										Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
									}
								}
							}, new Response.ErrorListener() {

								// The error result is built but not shown, so a failed detail
								// request gives no feedback.
								@Override
								public void onErrorResponse(VolleyError error) {
									AllOrderResult result=new AllOrderResult();
									result.setToNetworkError();
								}
							});
							request.addParam("token", mUid);
							request.addParam("id", orderId);
							RequestQueueManager.getInstance().sendJDBRequest(request);
					}
				});
			return convertView;
		}
		class ViewHolder{
			public TextView tvOrderDetail;// 订单编号
			public TextView tvServiceName;// 服务名称
			public TextView tvServiceStyle;
			public TextView tvServiceMoney;// 服务费用
			public TextView tvServiceContent;// 服务内容
			public TextView tvServiceStoreName;// 所在店铺
			public TextView btPayOrderSubmit;// 提交
			public TextView btPayOrderCancle;// 取消
			public TextView btOrderDrawBack;// 退款
			public RelativeLayout rlOrder;
			public TextView tvPayStatus;// 订单状态（未支付、已支付）
			public ImageView ivLocation;//地图
		}
		/**
		 * 取消订单
		 * @param allRequestInfo
		 */
		protected void showOrderCancle(AllRequestInfo allRequestInfo) {
			// Sends only the order id, with no token. Success is handled in parseDelterOrderData.
			CancleOrderRequest request = new CancleOrderRequest(
					Request.Method.POST, NetworkConfig.getCancleOrderUrl(), new Response.Listener<JDBResponse>() {

						@Override
						public void onResponse(JDBResponse response) {
							CancleOrderResult result=(CancleOrderResult) response.getResult();
							if (result == null) {
								result = new CancleOrderResult();
								result.setToDataParsedError();
							}else{
								parseDelterOrderData(result);
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							CancleOrderResult result=new CancleOrderResult();
							result.setToNetworkError();
						}
					});
			request.addParam("id", allRequestInfo.OrderId);
			RequestQueueManager.getInstance().sendJDBRequest(request);
		}
		/**
		 * On "1000" shows a confirmation dialog whose confirm button calls updateView, so the
		 * cancelled order disappears only after the user taps it. Any other code shows a
		 * network-error toast.
		 */
		protected void parseDelterOrderData(CancleOrderResult result) {
			if(result.code.equals("1000")){
				AlertDialog alertDialog = CompatibleUtils.getInstance()
						.buildHoloThemeDialog((Activity) mContext)
						.setMessage("订单已取消")
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
									updateView();
									}
								}).create();
				ShowUtil.showDialog(alertDialog, (Activity) mContext);
			}else{
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}
		}
	/**
	 * Used only to end the pull-to-refresh indicator on the UI thread after a pull. The background
	 * step does no work.
	 */
	private class PullToRefreshDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {
				
			}
			return null;
		}
		@Override
		protected void onPostExecute(Void result) {
			// Redraws the current alstInfo and ends the pull indicator, whether or not the page
			// request has answered yet.
			adapter.notifyDataSetChanged();
			lvOrder.onRefreshComplete();
			super.onPostExecute(result);
		}
		@Override
		protected void onCancelled() {
			lvOrder.onRefreshComplete();
		}
	}
}
