/*
 * Shows the signed-in user's car service records as a paged list fetched 8 at a time by POST, and
 * lets a row be swiped open and deleted. sendCarDataRequest posts the page number in Index, and
 * its reply goes to parseData. parseData fills mCarDetail, the list shared with ListViewAdapter:
 * isRefreShing true replaces the list, false appends to it. Pull-to-refresh resets to page 1,
 * while load-more steps Index forward and stops at the last page worked out from total. A delete
 * stores the row index in mDeleteIndex, and parseDeteleCarData removes that row once the server
 * replies with code "1000".
 */
package com.sytalia.jyxca.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalia.jyca.refresh.delete.ui.BaseSwipeAdapter;
import com.sytalia.jyca.refresh.delete.ui.SimpleSwipeListener;
import com.sytalia.jyca.refresh.delete.ui.SwipeLayout;
import com.sytalia.jyca.refresh.delete.ui.XListView;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.DeleteLoveCarResult;
import com.sytalia.jyxca.activity.model.ServiceLoveCarResult;
import com.sytalia.jyxca.business.domain.LoveDetailInfo;
import com.sytalia.jyxca.business.request.DeleteLoveCarRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.ServiceLoveCarRequest;
import com.sytalia.jyxca.common.lib.volley.Request;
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

public class ServerCarActivity extends JDBBaseFragmentActivity implements
		View.OnClickListener {

	private String mUserId;// 用户ID
	private XListView lvCar;
	private ListViewAdapter mAdapter;
	/**
	 * Index in mCarDetail of the row whose delete request is in flight; set on the menu click and
	 * read when the reply arrives.
	 */
	private int mDeleteIndex;
	/**
	 * Set from each successful list reply; onLoadMore uses it to find the last page, and parseData
	 * uses it to decide whether load-more is allowed.
	 */
	private int total;// 数据总数
	private TextView tvMessage;
	/**
	 * This same list object is passed to ListViewAdapter, so edits here show in the list after
	 * notifyDataSetChanged or setAdapter.
	 */
	private ArrayList<LoveDetailInfo> mCarDetail = new ArrayList<LoveDetailInfo>();
	/**
	 * Starts true so the first reply after onCreate replaces the list rather than appending to it.
	 */
	private boolean isRefreShing = true;
	/**
	 * 1-based page number sent as the "page" parameter.
	 */
	private int Index = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.server_car);
		initView();
		// Falls back to an empty string when no id is stored; the value is sent as the "token"
		// parameter.
		mUserId = SharedPreferencesManager.getInstance().getString("userId", "");
		initView();
		initData();
		lvCar.setPullRefreshEnable(true);
	}

	private void initView() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.support_car);
		navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
				NavigationBar.ControlType.BACK_BUTTON);

		tvMessage = (TextView) findViewById(R.id.tv_message);
		lvCar = (XListView) findViewById(R.id.lv_service_car);
		
		mAdapter = new ListViewAdapter(mContext, mCarDetail);

		lvCar.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				// Page 1 with the replace flag, so the reply rebuilds the list from scratch.
				isRefreShing = true;
				Index = 1;
				initData();
				Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT).show();
				// The task does no work in the background; it only stops the refresh and load-more
				// indicators, and it is not tied to the request's reply.
				new PullToRefreshDataTask().execute();
			}

			@Override
			public void onLoadMore() {
				Index++;
				isRefreShing = false;
				// The last page is total/8 rounded up. With total 16 it is page 2: when Index
				// reaches 3 it is clamped and no request goes out. With total 20 the check is
				// Index > 3, so page 3 is still fetched and page 4 is not. With total 0 Index is
				// clamped back to 1.
				if (total % 8 == 0) {
					if (Index >= total / 8 + 1) {
						Index = total / 8 + 1;
						Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT)
								.show();
						new PullToRefreshDataTask().execute();
					} else {
						initData();
						new PullToRefreshDataTask().execute();
					}
				} else {
					if (Index > total / 8 + 1) {
						Index = total / 8 + 1;
						Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT)
								.show();
						new PullToRefreshDataTask().execute();
					} else {
						initData();
						new PullToRefreshDataTask().execute();
					}
				}

			}
		});

	}

	private void initData() {
		sendCarDataRequest();
	}

	/**
	 * 发送请求
	 */
	private void sendCarDataRequest() {
		// The dialog is closed in both the success and the error listener.
		startLoadingDialog();
		ServiceLoveCarRequest request = new ServiceLoveCarRequest(
				Request.Method.POST,
				NetworkConfig.getServiceLoveCarDetailUrl(),
				new Response.Listener<JDBResponse>() {

					@Override
					public void onResponse(JDBResponse response) {
						cancelLoadingDialog();
						// A null response only closes the dialog and leaves the list untouched.
						if (null != response) {
							ServiceLoveCarResult result = (ServiceLoveCarResult) response
									.getResult();
							if (null == result) {
								// Substitutes a result marked as a parse error, so parseData and
								// the toast choice below never see null.
								result = new ServiceLoveCarResult();
								result.setToDataParsedError();
							}
							parseData(result);

							if (result.isSuccessfulRequest()) {
								showSuccessToast(result);
							} else {
								showWarningToast(result);
							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						cancelLoadingDialog();
						showToast(1, R.string.network_error);
					}
				});
		request.addParam("token", mUserId);
		request.addParam("page", Index);
		// Page size 8 must match the 8 used in onLoadMore's last-page arithmetic.
		request.addParam("rows", 8);

		sendRequest(request);
	}

	protected void parseData(ServiceLoveCarResult result) {
		// Code "1000" means the list request succeeded; anything else, or no code after a parse
		// error, hides the list and shows the message view instead.
		if ("1000".equals(result.code)) {
		
			lvCar.setVisibility(View.VISIBLE);
			total = result.total;
			if (isRefreShing) {
				List<ServiceLoveCarResult.ServiceDatail> datas = result.datas;
				// The shared list is cleared in place rather than replaced, because the adapter
				// keeps a reference to this object.
				mCarDetail.clear();
				for (int i = 0; i < datas.size(); i++) {
					LoveDetailInfo info = new LoveDetailInfo();
					info.CarId = datas.get(i).id;
					info.CarServiceMaint = datas.get(i).serviceType;
					info.CarServiceTime = datas.get(i).createTime;
					info.CarName = datas.get(i).brandName;
					info.CarImage = datas.get(i).shopLogo;
					mCarDetail.add(info);
				}
				// Setting the adapter again resets the list view to the rebuilt data.
				lvCar.setAdapter(mAdapter);
			} else {
				ArrayList<LoveDetailInfo> alInfo = new ArrayList<LoveDetailInfo>();
				List<ServiceLoveCarResult.ServiceDatail> datas = result.datas;
				for (int i = 0; i < datas.size(); i++) {
					LoveDetailInfo info = new LoveDetailInfo();
					info.CarId = datas.get(i).id;
					info.CarServiceMaint = datas.get(i).serviceType;
					info.CarServiceTime = datas.get(i).createTime;
					info.CarName = datas.get(i).brandName;
					info.CarImage = datas.get(i).shopLogo;
					alInfo.add(info);
				}
				// New page rows go after the existing ones, so a row's position in mCarDetail
				// stays the same across load-more.
				mCarDetail.addAll(alInfo);
				mAdapter.notifyDataSetChanged();
			}
			// Load-more is offered only when the server reports more than 5 records in total.
			if (total > 5) {
				lvCar.setPullLoadEnable(true);
			} else {
				lvCar.setPullLoadEnable(false);
			}
		} else {
			lvCar.setVisibility(View.GONE);
			tvMessage.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Ends both indicators and stamps the refresh time; PullToRefreshDataTask calls it on the main
	 * thread after it finishes or is cancelled.
	 */
	public void onLoadStop() {
		lvCar.stopRefresh();
		lvCar.stopLoadMore();
		lvCar.setRefreshTime();
	}

	private class PullToRefreshDataTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// onPostExecute runs on the main thread, so it may touch the list view.
			onLoadStop();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			onLoadStop();
		}
	}

	/**
	 * Reads rows straight from the activity's mCarDetail, so getCount and fillValues follow every
	 * change to that list.
	 */
	public class ListViewAdapter extends BaseSwipeAdapter {
		private Context mContext;
		private ArrayList<LoveDetailInfo> alst;

		public ListViewAdapter(Context ct, ArrayList<LoveDetailInfo> mCarDetail) {
			this.mContext = ct;
			this.alst = mCarDetail;
		}

		@Override
		public int getSwipeLayoutResourceId(int position) {
			return R.id.swipe;
		}

		@Override
		public View generateView(final int position, ViewGroup parent) {

			// Each call inflates a fresh row layout and wires its listeners; the text is filled
			// separately in fillValues.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.listview_service_car_item, parent, false);
			final SwipeLayout swipeLayout = (SwipeLayout) view
					.findViewById(getSwipeLayoutResourceId(position));
			swipeLayout.addSwipeListener(new SimpleSwipeListener() {
				@Override
				public void onOpen(SwipeLayout layout) {
				}
			});

			swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {
				@Override
				public void onDoubleClick(SwipeLayout layout, boolean surface) {
				}
			});
			
			// ll_menu is the swipe-revealed delete control; clicking it sends the delete request
			// and closes the swipe.
			view.findViewById(R.id.ll_menu)
					.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// mDeleteIndex records the row's position now (a recycled row no
							// longer shows the position it was made for) so parseDeteleCarData
							// can remove the same row once the server confirms the delete.
							mDeleteIndex = lvCar.getPositionForView(v) - lvCar.getHeaderViewsCount();
							DeteleLoveCarData(alst.get(mDeleteIndex));
							swipeLayout.close();
						}
					});
			return view;
		}

		@Override
		public void fillValues(int position, View conveterView) {
			TextView tvCarTime = (TextView) conveterView
					.findViewById(R.id.iv_service_time);
			TextView tvCarSeriable = (TextView) conveterView
					.findViewById(R.id.iv_service_car_service);
			TextView tvServiceStyle = (TextView) conveterView
					.findViewById(R.id.iv_service_style);
			// CarServiceTime is converted to a Date and formatted for display by StringUtils.
			Date strToDate = StringUtils.longToTimestamp(alst.get(position).CarServiceTime);
			tvCarTime.setText(StringUtils.DateToStr(strToDate));
			tvCarSeriable.setText(alst.get(position).CarName + "");
			tvServiceStyle.setText(alst.get(position).CarServiceMaint);

		}

		@Override
		public int getCount() {
			return alst.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the LoveDetailInfo; callers needing the record must
			// read alst directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	/**
	 * Sends only the record id; the reply is handled by parseDeteleCarData, which removes the row
	 * at mDeleteIndex.
	 */
	private void DeteleLoveCarData(LoveDetailInfo loveDetailInfo) {
		DeleteLoveCarRequest request = new DeleteLoveCarRequest(
				Request.Method.POST,
				NetworkConfig.getDeleteSerViceCarDetailUrl(),
				new Response.Listener<JDBResponse>() {

					@Override
					public void onResponse(JDBResponse response) {
						cancelLoadingDialog();
						if (null != response) {
							DeleteLoveCarResult result = (DeleteLoveCarResult) response
									.getResult();
							if (null == result) {
								result = new DeleteLoveCarResult();
								result.setToDataParsedError();
							}
							parseDeteleCarData(result);
							if (result.isSuccessfulRequest()) {
								showSuccessToast(result);
							} else {
								showWarningToast(result);

							}
						}
					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						cancelLoadingDialog();
						showToast(1, R.string.network_error);
					}
				});
		// 列表项只填了记录id(CarId)
		request.addParam("id", loveDetailInfo.CarId);
		sendRequest(request);
	}

	protected void parseDeteleCarData(DeleteLoveCarResult result) {
		// Only code "1000" counts as a successful delete; any other code, or none, leaves the
		// list as it was.
		if ("1000".equals(result.code)) {
			// Removes by the index captured at click time, so the list must not be reordered or
			// refreshed between the click and the reply.
			mCarDetail.remove(mDeleteIndex);
			mAdapter.notifyDataSetChanged();
			showToast(1, "成功删除数据");
		} else {
			showToast(1, "网络异常");
		}
	}

}
