/*
 * Shows the maintenance services the server offers for one car as an expandable list, where each
 * group is a service and its children are goods, and returns the group the user picks to the
 * caller. onCreate reads the user id, wires the views, takes brand, type, year and style from the
 * starting Intent, then posts the first page request. Each response goes through processData,
 * which rebuilds the list when isRefreShing is true (pull down) or appends to it (pull up),
 * sharing the index, total and services fields. A group click stores currenIndex, and the OK
 * button returns that group's service as the activity result.
 */
package com.sytalia.jyxca.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshExpandableListView;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.activity.model.SmallMainService;
import com.sytalia.jyxca.activity.model.SmallServiceResult;
import com.sytalia.jyxca.adapter.ExpandableAdapter;
import com.sytalia.jyxca.business.domain.chileInfo;
import com.sytalia.jyxca.business.domain.parentInfo;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.SmallServiceRequest;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class SmallMaintingServiceActivity extends JDBBaseFragmentActivity implements View.OnClickListener {

	/**
	 * Service rows of the latest response; goodsDatas is indexed in step with it, so the goods of
	 * row i are goodsDatas[i].
	 */
	private List<SmallServiceResult.ServiceDatae> serviceDatas;
	private SmallServiceResult.GoodDates [][] goodsDatas;
	private ExpandableAdapter expandableAdapter;
	private LinearLayout llMessage;
	private TextView tvMessage;
    /**
     * 1-based page number sent as "page"; reset to 1 on pull down and raised on each pull up.
     */
    private int index = 1;
    private PullToRefreshExpandableListView mListView;
    /**
     * Item count reported by the server, used to find the last page of 5 rows.
     */
    private int total;
    /**
     * Position of the last clicked group, -1 until a group is clicked.
     */
    private int currenIndex = -1;
    /**
     * True when the next response replaces the list, false when it is appended.
     */
    private boolean isRefreShing = true;
    /**
     * Groups held by the adapter; cleared on refresh and grown on load-more.
     */
    private ArrayList<parentInfo> services = new ArrayList<parentInfo>();
    private String mBRANDID, mCARTYPEID, mYARYEARID, mUserId;
	private String mMaintainParams;
	private int carMaintStyle;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initView runs before the request because processData writes to the views it finds, and
		// initParam fills the request parameters.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.small_maint_service);
		// Sent as the token parameter; empty when no user id is stored.
		mUserId = SharedPreferencesManager.getInstance().getString("userId", "");
		initView();
		initParam();
		sendRequestService();
	}

	/**
	 * Posts page index with 5 rows for the current car and service type; a response goes to
	 * processData, and a network error shows a warning toast.
	 */
	private void sendRequestService() {
		startLoadingDialog();	
		SmallServiceRequest request = new SmallServiceRequest(Request.Method.POST,
				NetworkConfig.getSmallServiceList(), new Response.Listener<JDBResponse>() {
			
			@Override
			public void onResponse(JDBResponse response) {
				cancelLoadingDialog();
				SmallServiceResult result = (SmallServiceResult) response.getResult();
				// A missing parsed result is replaced by one marked as a parse error, so
				// processData and the toast still get an object.
				if (null == result) {
					result = new SmallServiceResult();
					result.setToDataParsedError();
				}
				
				processData(result);

				if (result.isSuccessfulRequest()) {
					SmallServiceResult.DataService datas = result.datas;
				} else {
					showWarningToast(result);
				}
			}
		}, new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				cancelLoadingDialog();
				// This object only carries the network error state to showWarningToast.
				BrandCarInitResult result = new BrandCarInitResult();
				result.setToNetworkError();
				showWarningToast(result);
			}
		});
		request.addParam("serviceType", mMaintainParams);
		request.addParam("brandNo", mBRANDID);
		request.addParam("carTypeNo", mCARTYPEID);
		request.addParam("page", index);
		// Page size 5 must match the divisor used in onPullUpToRefresh.
		request.addParam("rows", 5);
		request.addParam("carYearNo", mYARYEARID);
		request.addParam("token", mUserId);
		sendRequest(request);		
	}

	/**
	 * A null code, or any code other than "1000", shows tvMessage and hides llMessage. On "1000"
	 * it stores total and builds one parentInfo per service row, with one chileInfo per goods item
	 * in the matching goodsDatas row. The load-more branch notifies the existing adapter, so a
	 * refresh must already have created it.
	 */
	protected void processData(SmallServiceResult result) {
		if(result.code == null) {
			tvMessage.setVisibility(View.VISIBLE);
			llMessage.setVisibility(View.GONE);
		}else if(result.code.equals("1000")) {
			total = result.total;
			if(isRefreShing) {
				serviceDatas = result.datas.serviceDatas;
				goodsDatas = result.datas.goodsDatas;
				services.clear();
				for(int i=0;i<serviceDatas.size();i++) {
		            parentInfo parent = new parentInfo();
		            parent.ServiceName = serviceDatas.get(i).name;
		            parent.ServicePrice = serviceDatas.get(i).workMoney;
		            parent.ServiceId = serviceDatas.get(i).id;
		            ArrayList<chileInfo> alstChild = new ArrayList<chileInfo>();
		            alstChild.clear();
		            for(int j=0;j<goodsDatas[i].length;j++) {
		            	chileInfo info = new chileInfo();
			            info.goodsName = goodsDatas[i][j].goodsName;
			            info.logo = goodsDatas[i][j].logo;
			            info.nowPrice = goodsDatas[i][j].nowPrice;
			            alstChild.add(info);
		            }
		            parent.products = alstChild;
		            services.add(parent);		
				}
				// A new adapter is set on each refresh, and the append branch reuses this
				// instance.
				expandableAdapter = new ExpandableAdapter(mContext, services);
				mListView.getRefreshableView().setAdapter(expandableAdapter);
			}else {
				serviceDatas = result.datas.serviceDatas;
				goodsDatas = result.datas.goodsDatas;					
				for(int i=0;i<serviceDatas.size();i++) {
		            parentInfo parent = new parentInfo();
		            parent.ServiceName = serviceDatas.get(i).name;
		            parent.ServicePrice = serviceDatas.get(i).workMoney;
		            parent.ServiceId = serviceDatas.get(i).id;
		            ArrayList<chileInfo> alt = new ArrayList<chileInfo>() ;
		            for(int j=0;j<goodsDatas[i].length;j++) {
		            	chileInfo info = new chileInfo();
			            info.goodsName = goodsDatas[i][j].goodsName;
			            info.logo = goodsDatas[i][j].logo;
			            info.nowPrice = goodsDatas[i][j].nowPrice;
			            alt.add(info);
		            }
		            parent.products = alt;
		            services.add(parent);
		            // Notifies once per appended service; a page with no rows sends no
		            // notification.
		            expandableAdapter.notifyDataSetChanged();
				}
			} 
		}else {
			tvMessage.setVisibility(View.VISIBLE);
			llMessage.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// Cancel closes without a result, and OK hands off to passBackData.
		switch (v.getId()) {
		case R.id.small_maint_cancle:
			finish();
			break;
		case R.id.small_maint_ok:
			passBackData();
			break;
		default:
			break;
		}
	}
	

	private void initParam() {
		// The starting Intent must carry a CARSERIABLEINFO bundle holding the MaintainCarInfo
		// under CARSERIABLE.
		MaintainCarInfo mSericeCarInfo = (MaintainCarInfo) getIntent().getBundleExtra("CARSERIABLEINFO")
				.getSerializable("CARSERIABLE");
		mBRANDID = mSericeCarInfo.BRANDID;
		mCARTYPEID = mSericeCarInfo.CARTYPEID;
		mYARYEARID = mSericeCarInfo.CARYEARID;
		carMaintStyle = mSericeCarInfo.CarMaintStyle;
		// Styles 0 to 5 each pick a fixed serviceType id for the request; any other style leaves
		// mMaintainParams null.
		switch (carMaintStyle) {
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
		default:
			break;
		}

	}

	private void initView() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.maintain_content);
		navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
		
		tvMessage = (TextView) findViewById(R.id.tv_service_detail);
		llMessage = (LinearLayout) findViewById(R.id.ll_service_detail);
	    mListView = (PullToRefreshExpandableListView) findViewById(R.id.expandList);
	    // Group clicks only record the position; expansion itself is left to the list.
	    mListView.getRefreshableView().setOnGroupClickListener(new OnGroupClickListenerImpl());
	    mListView.getRefreshableView().setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
			
			@Override
			public void onGroupExpand(int groupPosition) {
				// Expanding one group collapses every other, so at most one is open and the
				// expanded group is the selected one.
				for (int i= 0; i< expandableAdapter.getGroupCount(); i++) {
	                //先判断是否是点击的Group选项
	                if (groupPosition != i) {
	                	mListView.getRefreshableView().collapseGroup(i);
	                }
	            }
				
			}
		});
        // A null indicator hides the default expand arrow.
        mListView.getRefreshableView().setGroupIndicator(null);  
		
		// BOTH enables pull down, which reloads page 1, and pull up, which loads the next page.
		mListView.setMode(PullToRefreshBase.Mode.BOTH);
		ILoadingLayout startLabels = mListView.getLoadingLayoutProxy(true, false);
		startLabels.setPullLabel("下拉刷新...");// 刚下拉时，显示的提示
		startLabels.setRefreshingLabel("正在载入...");// 刷新时
		startLabels.setReleaseLabel("放开刷新...");// 下拉达到一定距离时，显示的提示
		ILoadingLayout endLabels = mListView
				.getLoadingLayoutProxy(false, true);
		endLabels.setPullLabel("上拉刷新...");// 刚上拉时，显示的提示
		endLabels.setRefreshingLabel("正在载入...");// 刷新时
		endLabels.setReleaseLabel("放开刷新...");// 上拉达到一定距离时，显示的提示
		mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ExpandableListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {
				// Resets to replace mode and page 1 before sending; the toast shows before the
				// response arrives, and the task only ends the pull animation.
				isRefreShing = true;
	        	index =1;
	        	sendRequestService();
				Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT)
				.show();
				new PullToRefreshDataTask().execute();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ExpandableListView> refreshView) {

				// index is raised before the bound check, so a pull past the end raises it and
				// then clamps it back.
				index++;
				isRefreShing = false;
				// Page count is derived with the 5 rows a page that are requested. For example,
				// total 10 gives a last page of 2, and total 11 gives 3; past that point index is
				// clamped and no request is sent.
				if(total%5 ==0) {
					// The clamp value total/5+1 is one past the last page here: with total 10, the
					// pull that raises index to 3 keeps it at 3 and sends nothing.
					if(index >= total/5+1) {
						index = total/5 +1;
						Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT)
						.show();
						new PullToRefreshDataTask().execute();
					}else {
						sendRequestService();
						new PullToRefreshDataTask().execute();
					}
				}else {
					// With total 11 the last page is 11/5+1 = 3, so a pull that makes index 4
					// clamps it back to 3.
					if(index >total/5+1) {
						index = total/5+1;

						Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT)
						.show();
						new PullToRefreshDataTask().execute();
					}else {
						sendRequestService();
						new PullToRefreshDataTask().execute();
					}
				}
			}
			
		});
		Button small_maint_cancle = (Button) findViewById(R.id.small_maint_cancle);
		Button small_maint_ok = (Button) findViewById(R.id.small_maint_ok);
		small_maint_cancle.setOnClickListener(this);
		small_maint_ok.setOnClickListener(this);
	}
	
	// Clicking the same group again toggles the selection; a different group selects it
	class OnGroupClickListenerImpl implements ExpandableListView.OnGroupClickListener {

		/**
		 * Returning false lets the list expand or collapse the group as usual; only the clicked
		 * position is kept for passBackData.
		 */
		@Override
		public boolean onGroupClick(ExpandableListView parent, View v,
				int groupPosition, long id) {
			currenIndex = groupPosition;
			return false;
		}
		
	}
    
    /**
     * Does no background work; it lets onRefreshComplete run on the main thread after the pull
     * callback returns, ending the loading animation.
     */
    private class PullToRefreshDataTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			if (isCancelled()) {
				return null;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			mListView.onRefreshComplete();

			super.onPostExecute(result);
		}
		
		@Override
		protected void onCancelled() {
			// Cancellation also ends the animation, so the list does not stay in its refreshing
			// state.
			mListView.onRefreshComplete();
		}

	}

    /**
     * Returns the clicked group only while it is selected, that is expanded with its box checked;
     * otherwise it shows a "choose a service" toast.
     */
    private void passBackData() {
		// -1 means no group has been clicked yet.
		if(currenIndex != -1) {
			if(mListView.getRefreshableView().isGroupExpanded(currenIndex)) {
				// currenIndex refers to services as it was at click time, so it must still be in
				// range after a refresh.
				parentInfo serviceDatae = services.get(currenIndex);
	        	SmallMainService smllMainService = new SmallMainService();
	        	smllMainService.MaintName = serviceDatae.ServiceName;
	        	smllMainService.MaintMoney = serviceDatae.ServicePrice;
	        	smllMainService.MaintId = serviceDatae.ServiceId;
	        	Intent intent = new Intent();
	        	Bundle bundle = new Bundle();
	        	bundle.putSerializable("MAINTINFO", smllMainService);
	        	intent.putExtra("MAINTBUNDLE", bundle);
	        	// The caller reads result code 100 and finds the service under MAINTINFO inside
	        	// the MAINTBUNDLE bundle.
	        	setResult(100, intent);
	        	finish();
			}else {
				showToast(1, "请选择你的服务类型");
			}
		}else {
			showToast(1, "请选择你的服务类型");
		}

	}


    
}
