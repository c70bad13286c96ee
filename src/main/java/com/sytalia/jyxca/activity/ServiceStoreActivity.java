/*
 * Lets the user pick one service store from a paged list fetched over the network and hands the
 * chosen store back to the caller. onCreate must run getInitParams before initData, because the
 * service id and service type it reads from the launching Intent are sent with every request.
 * initData posts the request and routes the reply to parseData, which either replaces or extends
 * alst, depending on isRefreShing, and rebuilds the isSelected map. MyAdapter draws rows from alst
 * and isSelected. Row taps and checkboxes set currentPosition and ISClick, which the confirm
 * button reads to return the store with result code 20. Pull-down resets Index to page 1; pull-up
 * advances it.
 */
package com.sytalia.jyxca.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.ServiceStoreReslut;
import com.sytalia.jyxca.activity.model.ServiceStoreReslut.Dates;
import com.sytalia.jyxca.activity.model.SmallMainService;
import com.sytalia.jyxca.business.domain.ServiceStorInfo;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.ServiceStoreRequest;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.core.view.NavigationBar.ControlAlign;
import com.sytalia.jyxca.core.view.NavigationBar.ControlType;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @title 服务门店
 */
public class ServiceStoreActivity extends JDBBaseFragmentActivity implements
		OnClickListener {
	/**
	 * Pull-to-refresh wrapper around a ListView; its positions include header rows, so item-click
	 * positions are corrected before they index alst.
	 */
	private PullToRefreshListView lv_store;
	private MyAdapter myAdapter;
	/**
	 * Backing list for the adapter; it is never null, and each load either clears and refills it
	 * or appends to it.
	 */
	private ArrayList<ServiceStorInfo> alst = new ArrayList<ServiceStorInfo>();
	/**
	 * Index into alst of the store picked last, or -1 before any pick; it is only read when
	 * ISClick is true.
	 */
	private int currentPosition = -1;
	/**
	 * True once a row is tapped or a checkbox is checked; unchecking a checkbox or a pull-down
	 * reload sets it back to false.
	 */
	public boolean ISClick = false;
	private String maintId;
	/**
	 * One-based page number sent as "page"; pull-down sets it to 1, and pull-up raises it but caps
	 * it at total / 8 + 1.
	 */
	private int Index = 1;
	/**
	 * Maps each row position to its checkbox state; it is null until the first successful
	 * non-empty load, and getView unboxes it for every drawn row.
	 */
	private Map<Integer, Boolean> isSelected;
	private LinearLayout llStore;
	private TextView tvStore;
	/**
	 * Store count reported by the server, used only by the pull-up paging check.
	 */
	private int total;
	private List beSelectedData = new ArrayList();
	/**
	 * True means the next reply replaces the list; false means it is appended as the following
	 * page.
	 */
	private boolean isRefreShing = true;// 下拉刷新
	private String mMaintainParams;// 选择小保养的服务类型

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.service_store);
		getInitParams();
		initView();
		initData();
	}

	/**
	 * @title 获取外界参数
	 */
	private void getInitParams() {
		Intent intent = this.getIntent();
		Bundle bundle = intent.getBundleExtra("AMALL_SERVICE_INFO");
		SmallMainService smallMainService = (SmallMainService) bundle
				.getSerializable("AMALL_SERVICE");
		// A missing "AMALL_SERVICE_INFO" bundle makes getBundleExtra return null, so the caller
		// must always supply it.
		maintId = smallMainService.MaintId;

		// StoreServiceStyle values 0 to 5 each select a fixed serviceType id; any other value
		// leaves mMaintainParams null, and the request then carries no real type.
		switch (smallMainService.StoreServiceStyle) {
		case 0:
			mMaintainParams = "f38aaf7466254f69861393ab604f5a8c";
			break;
		case 1:
			mMaintainParams = "7191ff5bc70341b9b7505c366e78fcfe";
			break;
		case 2:
			mMaintainParams = "f51f6dec61e0409989faf78b95506ebd";
			break;
		case 3:
			mMaintainParams = "e975fec30a744287949d17be8352aa80";
			break;
		case 4:
			mMaintainParams = "540f8ef2291b4d39a05e18363242b0c7";
			break;
		case 5:
			mMaintainParams = "5eaf0d21dfb046b4a3705736a68cb3cc";
			break;
		}
	}

	/**
	 * @title 初始化页面
	 */
	private void initView() {
		NavigationBar navigationBar = (NavigationBar) this
				.findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.choice_store);
		navigationBar.addSystemImageButton(ControlAlign.HORIZONTAL_LEFT,
				ControlType.BACK_BUTTON);
		lv_store = (PullToRefreshListView) findViewById(R.id.lv);
		myAdapter = new MyAdapter();
		// 初始化门店列表
		lv_store.setVisibility(View.GONE);
		// BOTH enables pull-down (reload from page 1) and pull-up (next page).
		lv_store.setMode(Mode.BOTH);
		// 刷新
		ILoadingLayout startLabels = lv_store.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
		// 加载
		ILoadingLayout endLabels = lv_store.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
		lv_store.setOnRefreshListener(new OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// The flag has to be set before initData, because parseData reads it when the
				// reply arrives to choose replace over append.
				isRefreShing = true;
				Index = 1;
				initData();
				Toast.makeText(mContext, "最新数据", Toast.LENGTH_SHORT).show();
				// Ends the pull animation without waiting for the reply; the loading dialog from
				// initData covers the wait.
				new PullToRefreshDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				Index += 1;
				isRefreShing = false;
				// Pages are counted in eights here. For total 16 (16 % 8 == 0), pages 2 and 3 are
				// tried; at page 3 the condition Index >= 3 holds, so Index is clamped to 3 and
				// "no more data" is shown without a request.
				if (total % 8 == 0) {
					// 上拉到最后一页，提示为最后一页
					if (Index >= (total / 8) + 1) {
						Index = (total / 8) + 1;
						Toast.makeText(mContext, "没有数据了",
								Toast.LENGTH_SHORT).show();
						new PullToRefreshDataTask().execute();
					} else {
						initData();
						new PullToRefreshDataTask().execute();
					}
				} else {
					// 当除于8取余不为0，小于之后的一页，就不执行下面语句
					if (Index > (total / 8) + 1) {
						Index = (total / 8) + 1;
						Toast.makeText(mContext, "没有数据了",
								Toast.LENGTH_SHORT).show();
						new PullToRefreshDataTask().execute();
					} else {
						initData();
						new PullToRefreshDataTask().execute();
					}
				}
			}
		});

		llStore = (LinearLayout) findViewById(R.id.ll_store);
		tvStore = (TextView) findViewById(R.id.tv_store);

		// list的item的点击事件
		lv_store.setOnItemClickListener(new MyOnItemClickListener());
		// 确定的按钮
		Button mBtSmallStoreOk = (Button) findViewById(R.id.small_maint_ok);
		// 取消的按钮
		Button mBtSmallStoreCancle = (Button) findViewById(R.id.small_maint_cancle);
		OnClickListener listener = new OnClickListener() {
			@Override
			public void onClick(View v) {
				// 确定按钮的点击事件
				if (ISClick) {
					// currentPosition is set by both the row click and the checkbox, and ISClick
					// guards it so neither -1 nor a position from before a refresh is read here.
					ServiceStorInfo info = alst.get(currentPosition);
					// Clears the "isSmallMatain" preference before the store is returned.
					SharedPreferencesManager.getInstance().setBoolean(
							"isSmallMatain", false);
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					// Sets StoreContent to true on the store object that is handed back.
					info.StoreContent = true;
					bundle.putSerializable("STOREINFO", info);
					intent.putExtra("STOREBUNDLE", bundle);
					// The caller receives the store under "STOREINFO" inside the "STOREBUNDLE"
					// extra, with result code 20.
					ServiceStoreActivity.this.setResult(20, intent);
					finish();
				} else {
					showToast(1, "请选择门店");
				}
			}
		};
		mBtSmallStoreOk.setOnClickListener(listener);

		mBtSmallStoreCancle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * @title 请求门店数据
	 */
	public void initData() {
		// The dialog is closed in both the success and the error listener, so every request ends
		// it.
		startLoadingDialog();
		Listener<JDBResponse> successListener = new Listener<JDBResponse>() {
			@Override
			public void onResponse(JDBResponse response) {
				cancelLoadingDialog();
				if (response != null) {
					ServiceStoreReslut result = (ServiceStoreReslut) response
							.getResult();
					parseData(result);
				}
			}

		};
		ErrorListener errorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				cancelLoadingDialog();
				// A network failure is only logged; the list and paging state stay as they were.
				JDBLog.e(volleyError.toString());
			}
		};
		ServiceStoreRequest request = new ServiceStoreRequest(Request.Method.POST,
				NetworkConfig.getServiceStoreUrl(), successListener,
				errorListener);
		request.addParam("serviceType", mMaintainParams);
		request.addParam("serviceId", maintId);
		// Sends the current page with a fixed page size of 10 and fixed coordinates of 100 and 40.
		request.addParam("page", Index);
		request.addParam("rows", 10);
		request.addParam("lat", 100);
		request.addParam("lng", 40);
		sendRequest(request);
	}

	/**
	 * @title 解析请求的结果
	 * @param result
	 */
	protected void parseData(ServiceStoreReslut result) {
		// A reply that failed to parse, a null code and any code other than "1000" are treated the
		// same way: the store area is hidden and the empty-state text is shown.
		if (result == null || result.code == null) {
			llStore.setVisibility(View.GONE);
			tvStore.setVisibility(View.VISIBLE);
		} else if (result.code.equals("1000")) {
			lv_store.setVisibility(View.VISIBLE);
			// Stored before the rows are built, so the next pull-up checks against the latest
			// count.
			total = result.total;
			if (isRefreShing) {
				ISClick = false;
				alst.clear();
				ArrayList<Dates> datas = result.datas;
				for (int i = 0; i < datas.size(); i++) {
					ServiceStorInfo info = new ServiceStorInfo();
					info.StoreId = datas.get(i).id;
					info.StoreImage = datas.get(i).shopLogo;
					info.StoreName = datas.get(i).shopName;
					info.StoresaleNums = datas.get(i).saleNums;
					info.StoreStar = datas.get(i).shopStar;
					info.StoreAddress = datas.get(i).shopAddress;
					info.StoreMapAddress = datas.get(i).shopMapAddress;
					info.StorePhone = datas.get(i).servicePhone;
					alst.add(info);
				}
				// Setting the adapter again after a replace makes the list draw the new contents
				// from the top.
				lv_store.setAdapter(myAdapter);
			} else {
				ArrayList<ServiceStorInfo> alstInfo = new ArrayList<ServiceStorInfo>();
				ArrayList<Dates> datas = result.datas;
				for (int i = 0; i < datas.size(); i++) {
					ServiceStorInfo info = new ServiceStorInfo();
					info.StoreId = datas.get(i).id;
					info.StoreImage = datas.get(i).shopLogo;
					info.StoreName = datas.get(i).shopName;
					info.StoresaleNums = datas.get(i).saleNums;
					info.StoreStar = datas.get(i).shopStar;
					info.StoreAddress = datas.get(i).shopAddress;
					info.StoreMapAddress = datas.get(i).shopMapAddress;
					info.StorePhone = datas.get(i).servicePhone;
					alstInfo.add(info);
				}
				// Rows are appended in server order after the existing ones, so positions picked
				// earlier still point at the same stores.
				alst.addAll(alstInfo);
				myAdapter.notifyDataSetChanged();
			}

			// With an empty list the adapter draws no rows, so isSelected is not needed and may
			// stay null or stale.
			if (alst == null || alst.size() == 0) {
				return;
			} else {
				if (isSelected != null) {
					isSelected = null;
				}
				// Selection state is rebuilt for every row after each load, which clears any
				// earlier checkbox choice. A refresh also drops the chosen store (ISClick), whose
				// position no longer holds; a page appended keeps it.
				isSelected = new HashMap<Integer, Boolean>();
				for (int i = 0; i < alst.size(); i++) {
					isSelected.put(i, false);
				}
				// The checked store is forgotten along with the checkbox states rebuilt above.
				if (beSelectedData.size() > 0) {
					beSelectedData.clear();
				}
			}
		} else {
			llStore.setVisibility(View.GONE);
			tvStore.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @title 设置适配器
	 */
	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// getItem returns null and getItemId returns 0, so every click handler works from the
			// position and reads alst directly.
			return alst.size();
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
		public View getView(int position, View convertview, ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the views cached in their ViewHolder tag; only new rows inflate
			// the layout and look up the views.
			if (convertview == null) {
				holder = new ViewHolder();
				convertview = View.inflate(getApplicationContext(),
						R.layout.instance_store, null);
				holder.app_icon = (ImageView) convertview
						.findViewById(R.id.app_icon);
				holder.rbService = (RatingBar) convertview
						.findViewById(R.id.rating_bar);
				holder.tvStoreName = (TextView) convertview
						.findViewById(R.id.app_name);
				// 地址
				holder.ivLocation = (ImageView) convertview
						.findViewById(R.id.store_location);
				holder.cbServiceStore = (CheckBox) convertview
						.findViewById(R.id.rajesh);
				convertview.setTag(holder);
			} else {
				holder = (ViewHolder) convertview.getTag();
			}
			holder.rbService.setRating((float) alst.get(position).StoreStar);
			holder.tvStoreName.setText(alst.get(position).StoreName);
			// The placeholder is shown only when the logo path is empty; the ImageLoader call
			// below still runs for every row.
			if (alst.get(position).StoreImage == null
					|| alst.get(position).StoreImage.equals("")) {
				holder.app_icon.setImageResource(R.drawable.img_preview);
			}
			// The get would throw if position had no entry, which is why parseData fills the map
			// for every index of alst.
			holder.cbServiceStore.setChecked(isSelected.get(position));
			// checkbox的点击事件
			holder.cbServiceStore.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The checkboxes act like radio buttons. With row 2 checked, tapping row 5
					// sets every entry to false, row 5 to true, ISClick to true and
					// currentPosition to 5. Tapping row 5 again sets it to false and ISClick to
					// false.
					boolean selected = isSelected.get(position);
					if (selected) {
						selected = false;
					} else {
						selected = true;
					}
					ISClick = selected;
					currentPosition = position;
					for (Integer i : isSelected.keySet()) {
						isSelected.put(i, false);
					}
					isSelected.put(position, selected);
					// Redraws every row so the previously checked box is shown unchecked.
					notifyDataSetChanged();
					beSelectedData.clear();
					if (selected) {
						// beSelectedData holds at most one store, the one currently checked.
						beSelectedData.add(alst.get(position));
					}
				}
			});
			ImageLoader.getInstance().displayImage(
					NetworkConfig.ImageHost + alst.get(position).StoreImage,
					holder.app_icon);
			holder.ivLocation.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// 将门店的信息传递到百度的Activity中
					ServiceStorInfo serviceStorInfo = alst.get(position);
					String storeMapAddress = serviceStorInfo.StoreMapAddress;
					Bundle bundle = new Bundle();
					bundle.putSerializable("storeInfo", serviceStorInfo);
					// Opens JuYouBaiDuActivity with this row's store and its map address.
					Intent intent = new Intent(mContext,JuYouBaiDuActivity.class);
					intent.putExtra("storeMapAddress", storeMapAddress);
					intent.putExtra("storeBundle", bundle);
					startActivity(intent);
				}
			});
			return convertview;
		}
	}

	/**
	 * Caches the child views of an inflated row so recycled rows skip the lookups.
	 */
	public class ViewHolder {
		public ImageView app_icon;
		public TextView tvStoreName;
		public RadioButton cb;
		public RatingBar rbService;
		public CheckBox cbServiceStore;
		public ImageView ivLocation;
	}

	public class MyOnItemClickListener implements
			android.widget.AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// A row tap does not change isSelected, so it sets the pick without checking the row's
			// box.
			ISClick = true;
			// The inner ListView counts the pull-to-refresh header, so with one header a tap on
			// the first store arrives as position 1 and maps to 0.
			currentPosition = position - lv_store.getRefreshableView().getHeaderViewsCount();
		}
	}

	/**
	 * @title 结束刷新状态
	 */
	private class PullToRefreshDataTask extends AsyncTask<Void, Void, Void> {
		/**
		 * No background work is done; the task exists only so that onRefreshComplete runs later on
		 * the UI thread.
		 */
		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			lv_store.onRefreshComplete();
			super.onPostExecute(result);
		}

		@Override
		protected void onCancelled() {
			// A cancelled task still ends the refresh, so the list never stays stuck in its
			// loading state.
			lv_store.onRefreshComplete();
		}
	}
}
