/*
 * Shows the user's orders as a paged pull-to-refresh list and handles the pay, cancel, refund and
 * map actions on each row. updateView or a pull-down requests page 1 and replaces the list, while
 * a pull-up asks for the next page of 8 rows and appends it. The fields Index, total and
 * isRefreShing are shared between the pull handlers, sendRequestData and parseData. MyAdapter
 * binds each AllRequestInfo row and works out the shown price from the order amount and coupon.
 * Its per-row buttons post their own requests, and after a cancel or refund succeeds they reload
 * page 1 through updateView. The hosting context must be a JDBBaseFragmentActivity and an
 * Activity, because dialogs and loading indicators are reached through those casts.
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
import com.sytalia.jyxca.activity.model.DrawBackResult;
import com.sytalia.jyxca.activity.model.SubmitOrderDetailResult;
import com.sytalia.jyxca.adapter.BaseOrderPager;
import com.sytalia.jyxca.business.domain.AllRequestInfo;
import com.sytalia.jyxca.business.domain.ServiceOrderDetail;
import com.sytalia.jyxca.business.domain.ServiceStorInfo;
import com.sytalia.jyxca.business.request.CancleOrderRequest;
import com.sytalia.jyxca.business.request.DarawBackRequest;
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

public class AllOrderDetailPager extends BaseOrderPager{

	
	private PullToRefreshListView lvOrder;
	private MyAdapter adapter;
	/**
	 * Backing list for MyAdapter. It is replaced on a page-1 load, appended to on later pages, and
	 * read by position in the row click handlers.
	 */
	private ArrayList<AllRequestInfo> alstInfo = new ArrayList<AllRequestInfo>();
	/**
	 * Total order count from the last response with code 1000. The pull-up handler works out the
	 * last page from it at 8 rows per page, and it stays 0 until such a response arrives.
	 */
	private int total;
	/**
	 * 1-based page number sent as the page parameter.
	 */
	private int Index = 1;
	private TextView tv;
	/**
	 * True when the next response should replace the list, false when it should be appended. The
	 * error listener also reads it to decide whether to step Index back.
	 */
	public boolean isRefreShing = true;
	/**
	 * User id read once at construction and sent as the token parameter. It is an empty string
	 * when no id is stored.
	 */
	private String mUid;
	
	public AllOrderDetailPager(Context context) {
		super(context);
		mUid = SharedPreferencesManager.getInstance().getString("userId", "");
	}

	@Override
	public View initView() {

		View view = View.inflate(mContext, R.layout.all_order_main, null);
		lvOrder = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		tv = (TextView) view.findViewById(R.id.tv_order);
		adapter = new MyAdapter();
		// The list stays hidden until parseData receives code 1000, so only the tv_order view can
		// show before the first load.
		lvOrder.setVisibility(View.GONE);
		
		// BOTH enables pull-down, which reloads page 1, and pull-up, which loads the next page.
		// The two label proxies set the header texts and the footer texts separately.
		lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = lvOrder.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = lvOrder.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");
		lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				isRefreShing = true;
				Index = 1;
				sendRequestData();
				// The toast and the refresh task run right after the request is queued, not when
				// it answers. PullToRefreshDataTask therefore closes the spinner whatever the
				// network result turns out to be.
				Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT).show();
				new PullToRefreshDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// Index is advanced first and then clamped. With total 16 (pages 1 and 2), going
				// from 2 to 3 meets 3 >= 3, so no request is sent and Index stays 3. With total 20
				// (pages 1 to 3), Index 3 is not > 3, so page 3 is requested, and a later Index 4
				// is clamped back to 3. With total 0, Index 2 is clamped to 1 and nothing is sent.
				Index = Index + 1;
				isRefreShing = false;
				// The 8 here must match the rows parameter sent in sendRequestData, or the
				// last-page bound will be wrong.
				if (total % 8 == 0) {
					if (Index >= total / 8 + 1) {
						Index = total / 8 + 1;
						Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT).show();
						new PullToRefreshDataTask().execute();
					} else {
						sendRequestData();
						new PullToRefreshDataTask().execute();
					}
				} else {
					if (Index > total / 8 + 1) {
						Index = total / 8 + 1;
						Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT).show();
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

	@Override
	public void updateView() {
		// Resets to page 1 in replace mode. It is also called after a successful cancel or refund,
		// so that row statuses are reloaded from the server.
		Index = 1;
		isRefreShing = true;
		sendRequestData();
	}
	
	private void sendRequestData() {
		((JDBBaseFragmentActivity) mContext).startLoadingDialog();
		// Shows the loading dialog, which both listeners close again.
		AllOrderRequest request = new AllOrderRequest(Request.Method.POST,
				NetworkConfig.getAllOrderDetailUrl(),
				new Response.Listener<JDBResponse>() {

					@Override
					public void onResponse(JDBResponse response) {
						((JDBBaseFragmentActivity) mContext).cancelLoadingDialog();
						AllOrderResult result = (AllOrderResult) response.getResult();
						// A null result is not parsed and nothing is shown, so the list and the
						// visibility stay as they were.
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
						((JDBBaseFragmentActivity) mContext).cancelLoadingDialog();
						AllOrderResult result = new AllOrderResult();
						result.setToNetworkError();
						((JDBBaseFragmentActivity) mContext).showWarningToast(result);
						// A next page that failed is asked for again on the next pull-up.
						if (!isRefreShing) {
							Index--;
						}
					}
				});
		
		// page and rows give 1-based paging of 8 orders per request, and token carries the stored
		// user id.
		request.addParam("token", mUid);
		request.addParam("page", Index);
		request.addParam("rows", 8);

		RequestQueueManager.getInstance().sendJDBRequest(request);
	}
	
	protected void parseData(AllOrderResult result) {
		
		// Only code 1000 fills the list, and code 1002 shows the text view instead of the list.
		// Any other code leaves the screen unchanged.
		if(result.code.equals("1000"))
		{
			lvOrder.setVisibility(View.VISIBLE);
			tv.setVisibility(View.GONE);
			// total is refreshed on every successful page, so the pull-up bounds follow the
			// server's current count.
			total = result.total;
			if(isRefreShing)
			{
				List<AllOrderResult.OrderData> datas = result.datas;
				// Page 1 clears and rebuilds the list and then reattaches the adapter.
				alstInfo.clear();
				// Both branches copy the same OrderData fields into AllRequestInfo, so a field
				// added to one loop must also be added to the other.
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
				lvOrder.setAdapter(adapter);
			}else
			{
				// Later pages build their rows in a separate list, append them, and then tell the
				// adapter the data changed.
				ArrayList<AllRequestInfo> alInfo = new ArrayList<AllRequestInfo>();
				List<AllOrderResult.OrderData> datas = result.datas;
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
		}else if(result.code.equals("1002"))
		{
			tv.setVisibility(View.VISIBLE);
			lvOrder.setVisibility(View.GONE);
			// The spinner is closed here as well as by PullToRefreshDataTask.
			lvOrder.onRefreshComplete();
		}
	}

	/**
	 * Binds alstInfo rows. getItem and getItemId return placeholders, so the click handlers read
	 * alstInfo directly by the captured position.
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return alstInfo.size();
		}

		@Override
		public Object getItem(int arg0) {
			return null;
		}

		@Override
		public long getItemId(int arg0) {
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup arg2) {

			final ViewHolder holder;
			// Views are inflated only for a new row, and their children are cached in a ViewHolder
			// tag. Listeners and visibilities are set again below on every bind, because a
			// recycled view may carry another row's state.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(mContext, R.layout.order_item, null);
				holder.tvOrderDetail = (TextView) convertView
						.findViewById(R.id.tv_order_detail);
				holder.tvServiceName = (TextView) convertView
						.findViewById(R.id.tv_service_name);
				holder.tvServiceMoney = (TextView) convertView
						.findViewById(R.id.tv_order_money);
				holder.tvServiceContent = (TextView) convertView
						.findViewById(R.id.tv_service_content);
				holder.tvServiceStoreName = (TextView) convertView
						.findViewById(R.id.tv_store_name);
				holder.btPayOrderSubmit = (TextView) convertView
						.findViewById(R.id.bt_pay_order_submit);
				holder.btPayOrderCancle = (TextView) convertView
						.findViewById(R.id.bt_pay_order_cancle);
				holder.rlOrder = (RelativeLayout) convertView
						.findViewById(R.id.rl_order);
				holder.tvPayStatus = (TextView) convertView
						.findViewById(R.id.bt_pay_status);
				holder.btOrderDrawBack = (TextView) convertView
						.findViewById(R.id.bt_pay_order_drawBack);
				holder.ivLocation = (ImageView) convertView.findViewById(R.id.iv_location);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// The listeners capture index and look up alstInfo when clicked, not when bound.
			final int index = position;
			holder.ivLocation.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					
					// Opens JuYouBaiDuActivity with the map address as a string extra. The store
					// name, address and phone go in a serializable ServiceStorInfo under
					// storeBundle.
					ServiceStorInfo serviceStorInfo = new ServiceStorInfo();
					String storeMapAddress = alstInfo.get(index).StoreMapAddress;
					serviceStorInfo.StoreName = alstInfo.get(index).SericeStoreName;
					serviceStorInfo.StoreAddress = alstInfo.get(index).storeAddress;
					serviceStorInfo.StorePhone = alstInfo.get(index).storePhone;
					Bundle bundle = new Bundle();
					bundle.putSerializable("storeInfo", serviceStorInfo);
					Intent intent = new Intent(mContext,JuYouBaiDuActivity.class);
					intent.putExtra("storeMapAddress", storeMapAddress);
					intent.putExtra("storeBundle", bundle);
					mContext.startActivity(intent);
				}
			});
			
			// A null coupon id means the full order amount is shown. Otherwise the coupon price is
			// subtracted, the result is floored at 0, and it is rounded to at most two decimals.
			String compounsId = alstInfo.get(position).CompounsId;
			double compounsPrice = alstInfo.get(position).compounsPrice;

			//判断是否使用了优惠券
			if(compounsId == null)
			{
				
				holder.tvServiceMoney.setText(String.valueOf(alstInfo.get(position).ServiceMoney));
			}else
			{
				// Example: 30.0 - 5.333 gives 24.667, which is shown as 24.67, and 20.4 - 10 gives
				// 10.399999999999999, which is shown as 10.4.
				double totalPrice = alstInfo.get(position).ServiceMoney - compounsPrice;
				if(totalPrice < 0)
				{
					totalPrice = 0;
					// A negative difference is shown as 0.0, because totalPrice is a double.
					holder.tvServiceMoney.setText(totalPrice+"");
				}else
				{
					String mCompounprice = String.valueOf(totalPrice);
					int pointIndex = mCompounprice.indexOf(".");
					// The test counts the characters from the decimal point to the end of the
					// string. For 24.667 that is 6 - 2 = 4, which is over 2, so it is rounded. For
					// 10.5 it is 4 - 2 = 2, so it is shown unchanged.
					if((mCompounprice.length() - pointIndex) > 2)
					{
						holder.tvServiceMoney.setText(Math.round(totalPrice * 100) / 100.0+"");
					}else
					{
						holder.tvServiceMoney.setText(totalPrice+"");
					}
				}
			}
			
			holder.tvOrderDetail
					.setText(alstInfo.get(position).OrderNumber);
			holder.tvServiceName
					.setText(alstInfo.get(position).ServiceName);
			holder.tvServiceContent
					.setText(alstInfo
							.get(position).ServiceContent);
			holder.tvServiceStoreName
					.setText(alstInfo.get(position).SericeStoreName);
			// Status 0 shows the pay and cancel buttons, status 1 shows refund, and the other
			// listed codes hide the action row. A status not listed here keeps whatever text and
			// visibility the recycled view last had.
			if (alstInfo.get(position).ServiceStatus
					.equals("0")) {
				holder.tvPayStatus.setText("未支付");
				holder.rlOrder.setVisibility(View.VISIBLE);
				holder.btPayOrderSubmit.setVisibility(View.VISIBLE);
				holder.btPayOrderCancle.setVisibility(View.VISIBLE);
				holder.btOrderDrawBack.setVisibility(View.GONE);
			} else if (alstInfo.get(position).ServiceStatus
					.equals("1")) {
				holder.tvPayStatus.setText("已支付");
				holder.rlOrder.setVisibility(View.VISIBLE);
				holder.btPayOrderSubmit.setVisibility(View.GONE);
				holder.btPayOrderCancle.setVisibility(View.GONE);
				holder.btOrderDrawBack.setVisibility(View.VISIBLE);
				// The refund listener is attached only on paid rows. It posts the order number and
				// the amount, and on code 1000 it shows the server's datas message in a dialog
				// whose confirm button reloads page 1.
				holder.btOrderDrawBack
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								submitOrder(index);
							}

							private void submitOrder(final int position) {
								((JDBBaseFragmentActivity) mContext).startLoadingDialog();
								DarawBackRequest request = new DarawBackRequest(
										Request.Method.POST,
										NetworkConfig.getDrawBacMoneykUrl(),
										new Response.Listener<JDBResponse>() {
											
											@Override
											public void onResponse(
													JDBResponse response) {
												((JDBBaseFragmentActivity) mContext).cancelLoadingDialog();
												DrawBackResult result = (DrawBackResult) response
														.getResult();
												if (result == null) {
													result = new DrawBackResult();
													result.setToDataParsedError();
												}
												parseDrawBackMoney(result);
												result.isSuccessfulRequest();
											}

											private void parseDrawBackMoney(
													DrawBackResult result) {
												if(result.code.equals("1000"))
												{
													AlertDialog alertDialog = CompatibleUtils
															.getInstance()
															.buildHoloThemeDialog(
																	(Activity) mContext)
															.setMessage(
																	result.datas)
															.setPositiveButton(
																	R.string.confirm,
																	new DialogInterface.OnClickListener() {

																		@Override
																		public void onClick(
																				DialogInterface dlg,
																				int arg1) {
																			updateView();
																		}
																	}).create();
													ShowUtil.showDialog(
															alertDialog,
															(Activity) mContext);
												}
											}
										}, new Response.ErrorListener() {

											@Override
											public void onErrorResponse(
													VolleyError error) {
												((JDBBaseFragmentActivity) mContext).cancelLoadingDialog();
												DrawBackResult result = new DrawBackResult();
												result.setToNetworkError();
											}
										});
								// The refund request sends what was paid: the ServiceMoney less the
								// coupon, floored at 0 and rounded to cents as the row shows it.
								request.addParam(
										"orderNo",
										alstInfo.get(position).OrderNumber);
								// Example: ServiceMoney 30 with a coupon of 5.333 sends 24.67.
								// ServiceMoney 10 with a coupon of 15 gives -5.0, which max raises
								// to 0.0.
								request.addParam("refundFee",
										(alstInfo.get(position).CompounsId == null ? alstInfo.get(position).ServiceMoney
												: Math.max(0, Math.round((alstInfo.get(position).ServiceMoney
														- alstInfo.get(position).compounsPrice) * 100) / 100.0))
												+ "");
								// Every refund request sends the same fixed reason string.
								request.addParam("refundReason", "协商退款");

								RequestQueueManager.getInstance()
										.sendJDBRequest(request);
							}
						});
			} else if (alstInfo.get(position).ServiceStatus
					.equals("10")) {
				holder.tvPayStatus.setText("已取消");
				holder.rlOrder.setVisibility(View.GONE);
			} else if (alstInfo.get(position).ServiceStatus
					.equals("6")) {
				holder.tvPayStatus.setText("退款中");
				holder.rlOrder.setVisibility(View.GONE);
			} else if (alstInfo.get(position).ServiceStatus
					.equals("7")) {
				holder.tvPayStatus.setText("已经退货");
				holder.rlOrder.setVisibility(View.GONE);
			} else if (alstInfo.get(position).ServiceStatus
					.equals("9")) {
				holder.tvPayStatus.setText("已完成");
				holder.rlOrder.setVisibility(View.GONE);
			} else if (alstInfo.get(position).ServiceStatus
					.equals("13")) {
				holder.tvPayStatus.setText("正在退款");
				holder.rlOrder.setVisibility(View.GONE);
			} else if (alstInfo.get(position).ServiceStatus
					.equals("12")) {
				holder.tvPayStatus.setText("已退款");
				holder.rlOrder.setVisibility(View.GONE);
			}

			// Paying fetches the order detail again by id and hands it to
			// ServiceOrderSrueActivity. No loading dialog is shown for this request, and a null
			// result or network error is not reported to the user.
			holder.btPayOrderSubmit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					submitOrder(alstInfo
							.get(index).OrderId);
				}

				private void submitOrder(final String orderId) {

					SubmitOrderDetailRequest request = new SubmitOrderDetailRequest(
							Request.Method.POST,
							NetworkConfig.getSubmitOrderUrl(),
							new Response.Listener<JDBResponse>() {

								@Override
								public void onResponse(JDBResponse response) {
									
									SubmitOrderDetailResult result = (SubmitOrderDetailResult) response
											.getResult();
									if (result == null) {
										result = new SubmitOrderDetailResult();
										result.setToDataParsedError();
									} else {
										parseSubmitData(result);
									}
								}

								private void parseSubmitData(SubmitOrderDetailResult result) {
									
									// Code 1000 opens the confirmation screen, and any other code
									// shows a network-error toast.
									if(result.code.equals("1000"))
									{
										ServiceOrderDetail info = new ServiceOrderDetail();
										
										SubmitOrderDetailResult.PerOrderDetail datas = result.datas;
										info.OrderServiceAddress = datas.address;
										info.OrderGoodsName = datas.goodsName;
										info.OrderId = datas.id;
										info.OrderNo = datas.orderNo;
										info.OrderServiceId = datas.serviceId;
										info.OrderServiceName = datas.name;
										info.OrderServiceStore = datas.shopName;
										info.OrderShopLogo = datas.shopLogo;
										info.OrderShopId = datas.shopId;
										info.OrderWorkeyMoney = datas.orderMoney;
										info.OrderStoreStar = datas.shopStar;
										info.OrderStyle = datas.couponsType;
										info.OrderCompouns = datas.couponPrice;
										info.OrderCompounsId = datas.couponsId;
										// The row display tests only for null, but here an empty
										// coupon id also counts as no coupon. In that case the
										// amount is passed on unchanged.
										if(info.OrderCompounsId == null || info.OrderCompounsId.equals(""))
										{
											info.ISNoUseCompouns = true;
										}else
										{
											// Applies the same floor at 0 and rounding to cents
											// as the row display, so the confirmation screen
											// shows the same price as the list.
											double totalPrice = info.OrderWorkeyMoney - info.OrderCompouns;
											info.ISNoUseCompouns = false;
											if(totalPrice < 0)
											{
												// A coupon larger than the amount sets the price to
												// 0.
												info.OrderWorkeyMoney = 0d;
											}else
											{
												String mCompounprice = String.valueOf(totalPrice);
												int pointIndex = mCompounprice.indexOf(".");
												if((mCompounprice.length() - pointIndex) > 2)
												{
													info.OrderWorkeyMoney = Math.round(totalPrice * 100) / 100.0;
												}else
												{
													info.OrderWorkeyMoney = totalPrice;
												}
											}
										}
										
										// The detail is passed as a serializable under orderDetail
										// inside the order_bundle extra.
										Intent intent = new Intent(mContext,ServiceOrderSrueActivity.class);
										Bundle bundleService = new Bundle();
										bundleService.putSerializable("orderDetail",info);
										intent.putExtra("order_bundle", bundleService);
										mContext.startActivity(intent);
									}else
									{
										Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
									}
								}
							}, new Response.ErrorListener() {

								@Override
								public void onErrorResponse(VolleyError error) {
									AllOrderResult result = new AllOrderResult();
									result.setToNetworkError();
								}
							});

					// Sends the user token and the order id, whereas the cancel request below
					// sends only the id.
					request.addParam("token", mUid);
					request.addParam("id", orderId);
					RequestQueueManager.getInstance().sendJDBRequest(request);
				}
			});

			// Cancelling first asks for confirmation. The row is read from alstInfo when the user
			// confirms, not when the row was bound.
			holder.btPayOrderCancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					AlertDialog alertDialog = CompatibleUtils
							.getInstance()
							.buildHoloThemeDialog((Activity) mContext)
							.setMessage("是否确定取消订单?")
							.setPositiveButton(R.string.confirm,new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,int arg1) {
											AllRequestInfo allRequestInfo = alstInfo.get(index);
											showOrderCancle(allRequestInfo);
										}
									})
							.setNegativeButton("取消",new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface arg0,int arg1) {
											// The negative button does nothing beyond the dialog's
											// own dismissal.
											return;
										}
									})
							.create();

					ShowUtil.showDialog(alertDialog, (Activity) mContext);
				}
			});
			return convertView;
		}

		/**
		 * Posts the order id to the cancel endpoint, without a loading dialog. A null result or a
		 * network error is not shown to the user, and a parsed result goes to
		 * parseDelterOrderData.
		 */
		protected void showOrderCancle(final AllRequestInfo allRequestInfo) {

			CancleOrderRequest request = new CancleOrderRequest(
					Request.Method.POST,
					NetworkConfig.getCancleOrderUrl(),
					new Response.Listener<JDBResponse>() {

						@Override
						public void onResponse(JDBResponse response) {

							CancleOrderResult result = (CancleOrderResult) response
									.getResult();
							if (result == null) {
								result = new CancleOrderResult();
								result.setToDataParsedError();
							} else {
								parseDelterOrderData(result);
							}
						}

					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							CancleOrderResult result = new CancleOrderResult();
							result.setToNetworkError();
						}
					});
			request.addParam("id", allRequestInfo.OrderId);
			RequestQueueManager.getInstance().sendJDBRequest(request);
		}

		protected void parseDelterOrderData(CancleOrderResult result) {
			
			// Code 1000 shows a dialog whose button reloads page 1, so the row shows its new
			// status. Any other code shows a network-error toast.
			if(result.code.equals("1000"))
			{
				AlertDialog alertDialog = CompatibleUtils
						.getInstance()
						.buildHoloThemeDialog((Activity) mContext)
						.setMessage("订单已取消")
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dlg, int arg1) {
										updateView();
									}
								}).create();
				ShowUtil.showDialog(alertDialog, (Activity) mContext);
			}else
			{
				Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
			}
		}

		/**
		 * Holds the child views of one order_item row, kept on the row through its view tag.
		 */
		class ViewHolder {
			
			public TextView tvOrderDetail, tvServiceName, tvServiceMoney,
					tvServiceContent, tvServiceStoreName, tvServiceStyle,btPayOrderSubmit,btPayOrderCancle;
			public RelativeLayout rlOrder;
			public TextView tvPayStatus,btOrderDrawBack;
			public ImageView ivLocation;
		}
	}
	
	/**
	 * Does no background work. It exists so that onRefreshComplete runs on the UI thread in
	 * onPostExecute after the pull gesture has started refreshing, which closes the header or
	 * footer spinner.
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
			lvOrder.onRefreshComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// A cancelled task also closes the spinner, so the spinner never stays open after
			// cancellation.
			lvOrder.onRefreshComplete();
		}
	}
}
