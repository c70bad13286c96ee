/*
 * Shows the signed-in user's orders with status "12" in a pull-to-refresh list, fetched 8 rows per
 * page. A pull-down or updateView reloads page 1, and a pull-up asks for the next page until the
 * server's total runs out. sendRequestData posts the request and parseData turns the response into
 * AllRequestInfo rows. These share Index, isRefreShing, total and alstInfo, and isRefreShing
 * decides whether the rows replace the list or are appended to it. MyAdapter draws each row with
 * its price after any coupon and a status label, and its location icon opens JuYouBaiDuActivity
 * for that row's store.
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
import com.sytalia.jyxca.activity.model.CancleOrderResult;
import com.sytalia.jyxca.adapter.BaseOrderPager;
import com.sytalia.jyxca.business.domain.AllRequestInfo;
import com.sytalia.jyxca.business.domain.ServiceStorInfo;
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

public class WaitDrawBackPager extends BaseOrderPager
{
	private MyAdapter adapter;
	
	/**
	 * Backing list for MyAdapter, read by position in getView and in the location click handler; a
	 * page-1 load clears it and a later page is appended to it.
	 */
	private ArrayList<AllRequestInfo> alstInfo = new ArrayList<AllRequestInfo>();
	
	private PullToRefreshListView lvOrder;
	
	/**
	 * One-based page number sent as "page"; a pull-down or updateView resets it to 1 and a pull-up
	 * raises it, clamped against total.
	 */
	private int Index = 1;
	
	/**
	 * True when the response should replace the list (page 1), false when it should be appended (a
	 * pull-up page); it is read in both parseData and the error listener.
	 */
	public boolean isRefreShing = true;
	
	private TextView tv;
	
	/**
	 * Order count from the last "1000" response; it stays 0 until one arrives, so a pull-up before
	 * any page loads clamps Index to 1 and sends no request.
	 */
	private int total;
	
	/**
	 * Sent as the "token" parameter; an empty string when "userId" is missing from shared
	 * preferences.
	 */
	private String mUid;

	public WaitDrawBackPager(Context context)
	{
		super(context);
		mUid = SharedPreferencesManager.getInstance().getString(
                "userId", "");
	}

	@Override
	public View initView()
	{
		View view = View.inflate(mContext, R.layout.all_order_main, null);
		lvOrder = (PullToRefreshListView) view.findViewById(R.id.lv_order);
		adapter = new MyAdapter();
		// The list stays hidden until parseData gets a "1000" response, and tv stays visible until
		// then.
		lvOrder.setVisibility(View.GONE);
		tv = (TextView) view.findViewById(R.id.tv_order);
		// 设置刷新模式
		lvOrder.setMode(PullToRefreshBase.Mode.BOTH);
		// 自定义刷新文字
		ILoadingLayout startLabels = lvOrder.getLoadingLayoutProxy(true, false);
		// The (true, false) proxy sets the labels for the pull-down header only; the (false, true)
		// proxy below sets the labels for the pull-up footer.
		startLabels.setPullLabel("下拉刷新...");
		startLabels.setRefreshingLabel("正在载入...");
		startLabels.setReleaseLabel("放开刷新...");

		ILoadingLayout endLabels = lvOrder.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");
		endLabels.setRefreshingLabel("正在载入...");
		endLabels.setReleaseLabel("放开刷新...");

		lvOrder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>()
		{
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				// Reloads from page 1 in replace mode. The toast and PullToRefreshDataTask start
				// right away and do not wait for the network response.
				isRefreShing = true;
				Index = 1;
				sendRequestData();
				Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT).show();
				// 模拟刷新任务
				new PullToRefreshDataTask().execute();

			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView)
			{
				// Index is raised before the check, so it names the page this pull-up would fetch;
				// isRefreShing false makes parseData append.
				Index++;
				isRefreShing = false;

				// With 8 rows per page and total=16, pages 1 and 2 hold everything, so total / 8 +
				// 1 = 3. A pull-up that reaches Index 3 is clamped to 3 and sends nothing, and
				// only the toast and the indicator task run.
				if (total % 8 == 0)
				{
					if (Index >= total / 8 + 1)
					{
						Index = total / 8 + 1;
						Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT).show();
						// 模拟刷新任务
						new PullToRefreshDataTask().execute();
					}
					else
					{
						sendRequestData();
						// 模拟刷新任务
						new PullToRefreshDataTask().execute();
					}

				}
				else
				{
					// When total is not a multiple of 8, the last page is partial. For total=17,
					// page 3 holds one order, so Index 3 is still requested and Index 4 is clamped
					// back to 3.
					if (Index > total / 8 + 1)
					{
						Index = total / 8 + 1;
						Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT).show();
						// 模拟刷新任务
						new PullToRefreshDataTask().execute();
					}
					else
					{
						sendRequestData();
						// 模拟刷新任务
						new PullToRefreshDataTask().execute();
					}
				}
			}
		});
		return view;
	}

	@Override
	public void updateView()
	{
		// Same reset as a pull-down, but with no toast or indicator task; parseDelterOrderData's
		// dialog also calls this.
		Index = 1;
		isRefreShing = true;
		sendRequestData();
	}

	/**
	 * 发送请求数据
	 */
	private void sendRequestData()
	{
        ((JDBBaseFragmentActivity) mContext).startLoadingDialog();
		// mContext must be a JDBBaseFragmentActivity, since both listeners cast it to one. The
		// loading dialog is opened before sending, and each listener closes it.
		AllOrderRequest allOrderRequest = new AllOrderRequest(
				Request.Method.POST,
				NetworkConfig.getAllOrderDetailUrl(),
				new Response.Listener<JDBResponse>()
				{
					@Override
					public void onResponse(JDBResponse response)
					{
						((JDBBaseFragmentActivity) mContext)
                                .cancelLoadingDialog();
						// A null result is replaced by an AllOrderResult marked as a parse error,
						// and parseData is skipped, so the list and tv keep their current state.
						AllOrderResult allOrderResult = (AllOrderResult) response
								.getResult();
						if (allOrderResult == null)
						{
							allOrderResult = new AllOrderResult();
							allOrderResult.setToDataParsedError();
							
						}
						else
						{
							parseData(allOrderResult);
						}
					}
				}, new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
                        ((JDBBaseFragmentActivity) mContext)
                                .cancelLoadingDialog();
						AllOrderResult result = new AllOrderResult();
                        result.setToNetworkError();
                        ((JDBBaseFragmentActivity) mContext).showWarningToast(result);
						// A next page that failed is asked for again on the next pull-up.
						if (!isRefreShing)
						{
							Index--;
						}
						
					}
				});
		allOrderRequest.addParam("token", mUid);
		// Index is read when the request is built, so later changes to Index do not affect a
		// request already sent.
		allOrderRequest.addParam("page", Index);
		allOrderRequest.addParam("orderStatus", "12");
		// The page size 8 must match the divisor 8 in onPullUpToRefresh, or the last-page clamp is
		// wrong.
		allOrderRequest.addParam("rows", 8);
		RequestQueueManager.getInstance().sendJDBRequest(allOrderRequest);
	}
	
    protected void parseData(AllOrderResult orderResult)
    {
        // Only codes "1000" and "1002" are handled; any other code leaves the views and alstInfo
        // unchanged.
        if (orderResult.code.equals("1000"))
        {
        	lvOrder.setVisibility(View.VISIBLE);
        	tv.setVisibility(View.GONE);
        	total = orderResult.total;
        	// On replace, alstInfo is cleared and refilled, and the adapter is attached again. On
        	// append, the page is built in a separate list and added in one addAll before
        	// notifyDataSetChanged.
        	if (isRefreShing)
        	{
        		List<AllOrderResult.OrderData> records = orderResult.datas;
                alstInfo.clear();
                for (int i = 0; i < records.size(); i++)
                {
                    AllOrderResult.OrderData orderData = records.get(i);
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
                // Attaching the adapter here, and not in initView, also happens on every page-1
                // load.
                lvOrder.setAdapter(adapter);
			}
        	else
        	{
        		List<AllOrderResult.OrderData> records = orderResult.datas;
        		ArrayList<AllRequestInfo> alInfo = new ArrayList<AllRequestInfo>();
                for (int i = 0; i < records.size(); i++)
                {
                    AllOrderResult.OrderData orderData = records.get(i);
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
        else if (orderResult.code.equals("1002"))
        {
        	// Shows tv in place of the list and stops the pull indicator; alstInfo and total are
        	// kept.
        	tv.setVisibility(View.VISIBLE);
        	lvOrder.setVisibility(View.GONE);
        	lvOrder.onRefreshComplete();
        }
    }

	/**
	 * Reads alstInfo directly. getItem and getItemId return fixed values, so callers must use
	 * alstInfo by position.
	 */
	public class MyAdapter extends BaseAdapter
	{

		@Override
		public int getCount()
		{
			return alstInfo.size();
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent)
		{
			ViewHolder holder = null;

			// A recycled row keeps its ViewHolder in its tag, so each view is looked up only once
			// per inflated row.
			if (convertView == null)
			{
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
				holder.ivLocation = (ImageView) convertView
						.findViewById(R.id.iv_location);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			final int index = position;
			// The listener is set again on every bind and captures this position, so a recycled
			// row opens the store of the order it now shows.
			holder.ivLocation.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					ServiceStorInfo storInfo = new ServiceStorInfo();
					String storeMapAddress = alstInfo.get(index).StoreMapAddress;
					storInfo.StoreName = alstInfo.get(index).SericeStoreName;
					storInfo.StoreAddress = alstInfo.get(index).storeAddress;
					storInfo.StorePhone = alstInfo.get(index).storePhone;
					Bundle storeBundle = new Bundle();
					storeBundle.putSerializable("storeInfo", storInfo);
					// The map address goes as a plain extra "storeMapAddress", and the name,
					// address and phone go as a Serializable ServiceStorInfo under "storeInfo"
					// inside the "storeBundle" bundle.
					Intent storeIntent = new Intent(mContext,
							JuYouBaiDuActivity.class);
					storeIntent
							.putExtra("storeMapAddress", storeMapAddress);
					storeIntent.putExtra("storeBundle", storeBundle);
					mContext.startActivity(storeIntent);
				}
			});
			// 优惠劵
			String compounsId = alstInfo.get(position).CompounsId;
			// 优惠劵价格
			double compounsPrice = alstInfo.get(position).compounsPrice;
			// With no coupon id, the raw ServiceMoney is shown unchanged. With a coupon,
			// compounsPrice is subtracted first.
			if (compounsId == null)
			{
				holder.tvServiceMoney.setText(String.valueOf(alstInfo.get(
						position).ServiceMoney));
			}
			else
			{// 计算优惠后价格
				double mMoney = alstInfo.get(position).ServiceMoney;
				double totalPrice = mMoney - compounsPrice;
				// A coupon larger than the price shows zero. For example, 20 - 25 = -5 appends the
				// double 0.00, which prints as "0.0".
				if (totalPrice < 0)
				{
					holder.tvServiceMoney.setText(new StringBuilder()
							.append(0.00).toString());
				}
				else
				{
					String mCompounprice = String.valueOf(totalPrice);
					int pointIndex = mCompounprice.indexOf(".");
					// Rounds to two decimals when there are more after the dot.
					// Example: 12.3456 becomes "12.35" and 10 - 9.9 (0.09999999999999964) becomes
					// "0.1"; 12.5 has only one digit after the dot and is shown as is.
					if (mCompounprice.length() - pointIndex > 2) // 取两位小数
					{
						holder.tvServiceMoney.setText(new StringBuilder()
								.append(
										Math.round(totalPrice * 100) / 100.0)
								.toString());
					}
					else
					{
						holder.tvServiceMoney.setText(new StringBuilder()
								.append(totalPrice).toString());
					}
				}
			}
			holder.tvOrderDetail.setText(alstInfo.get(position).OrderNumber);
			holder.tvServiceName.setText(alstInfo.get(position).ServiceName);
			holder.tvServiceContent.setText(alstInfo.get(position).ServiceContent);
			holder.tvServiceStoreName.setText(alstInfo.get(position).SericeStoreName);
			// Only statuses "12", "1" and "10" set the label, and each of them hides rlOrder.
			if (alstInfo.get(position).ServiceStatus.equals("12"))
			{
				holder.tvPayStatus.setText("已退款");
				holder.rlOrder.setVisibility(View.GONE);
			}
			else if (alstInfo.get(position).ServiceStatus.equals("1"))
			{
				holder.tvPayStatus.setText("已支付");
				holder.rlOrder.setVisibility(View.GONE);
			}
			else if (alstInfo.get(position).ServiceStatus.equals("10"))
			{
				holder.tvPayStatus.setText("已取消");
				holder.rlOrder.setVisibility(View.GONE);
			}
			return convertView;
		}

        /**
         * On code "1000", shows a confirmation dialog whose button calls updateView to reload page
         * 1. Any other code shows a toast. mContext must be an Activity for the dialog cast.
         */
        protected void parseDelterOrderData(CancleOrderResult orderResult)
        {
            if (orderResult.code.equals("1000"))
            {
                AlertDialog alertDialog = CompatibleUtils
                        .getInstance()
                        .buildHoloThemeDialog((Activity) mContext)
                        .setMessage("订单已取消")
                        .setPositiveButton(R.string.confirm,
                                new DialogInterface.OnClickListener()
                                {
                                    @Override
                                    public void onClick(
                                            DialogInterface arg0,
                                            int arg1)
                                    {
                                        updateView();
                                    }
                                }).create();
                ShowUtil.showDialog(alertDialog, (Activity) mContext);
               
            }
            else
            {
                Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Keeps the row's views found once in getView, and is stored as the row's tag for reuse.
         */
        class ViewHolder
        {
            public TextView tvOrderDetail;//订单编号
            public TextView tvServiceName;//项目名
            public TextView tvServiceStyle;//服务方式
            public TextView tvServiceMoney;//服务价格
            public TextView tvServiceContent;//服务内容
            public TextView tvServiceStoreName;//店铺名称
            public TextView btPayOrderSubmit;//提交支付
            public TextView btPayOrderCancle;//取消订单
            public TextView tvPayStatus;//支付状态
            public RelativeLayout rlOrder;//支付模块
            public ImageView ivLocation;//定位
        }
	}
	/**
	 * doInBackground does no work, so the task only moves to the UI thread in onPostExecute to
	 * refresh the adapter and end the pull indicator. Its finish is not tied to any network
	 * response.
	 */
	private class PullToRefreshDataTask extends AsyncTask<Void, Void, Void>
	{
		@Override
		protected Void doInBackground(Void... params)
		{

			if (isCancelled())
			{

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result)
		{
			// Runs on the UI thread after the empty background step; the adapter is refreshed here
			// even when no new data has arrived yet.
			adapter.notifyDataSetChanged();
			// 刷新完成后调用onRefreshComplete方法
			lvOrder.onRefreshComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled()
		{
			// Ends the pull indicator when the task is cancelled, because onPostExecute does not
			// run then.
			lvOrder.onRefreshComplete();
		}
	}
}
