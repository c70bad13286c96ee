/*
 * Shows the model years for a chosen car model and saves the chosen one as the user's car.
 * onCreate reads the stored userId, sets up the views, then reads a MaintainCarInfo from the
 * launching intent before requesting years for its CARTYPEID. A "1000" reply lists the years, and
 * tapping one posts brand, model and year id to the save endpoint. Any other non-null code saves
 * at once with an empty year id. A "1000" save reply moves on to MeFragmentLoveCarActivity.
 */
package com.sytalia.jyxca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.activity.model.BrandCarSeriableResult;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.activity.model.SaveLoveCarDetailResult;
import com.sytalia.jyxca.activity.model.SeriableInfo;
import com.sytalia.jyxca.business.request.CarSeriableRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.SaveLoveCarDatailRequest;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class LoveCarSeriableActivity extends JDBBaseFragmentActivity implements View.OnClickListener{

	private ListView carYearListView;
	/**
	 * Set only by a "1000" year reply; the adapter and the item click index it by position.
	 */
	private ArrayList<SeriableInfo> alst;
	/**
	 * Comes from the launching intent and supplies BRANDID and CARTYPEID to both requests.
	 */
	private MaintainCarInfo info;
	private String mUserId;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_car_year_activity);
		SharedPreferencesManager spMan = SharedPreferencesManager.getInstance();
		mUserId = spMan.getString("userId", "");
		initView();
		// Must run before the request, which reads info.
		getIntentParams();
		sendBrandCarYearInfoRequest();
	}

	private void sendBrandCarYearInfoRequest() {
		// Unless both ids are present, nothing is sent and the loading dialog never opens.
		if (info.BRANDID != null && info.CARTYPEID !=null) {
			this.startLoadingDialog();
			CarSeriableRequest request = new CarSeriableRequest(Request.Method.POST,
				NetworkConfig.getBrandCarSeiableUrl(),
				new Response.Listener<JDBResponse>() {
					@Override
					public void onResponse(JDBResponse response) {
						cancelLoadingDialog();
						BrandCarSeriableResult result = (BrandCarSeriableResult) response.getResult();
						if (result == null) {
							result = new BrandCarSeriableResult();
							result.setToDataParsedError();
						}
						processData(result);
						if(!result.isSuccessfulRequest()){
							showWarningToast(result);
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelLoadingDialog();
						// A BrandCarInitResult marked as a network error carries the warning shown
						// here.
						BrandCarInitResult result = new BrandCarInitResult();
						result.setToNetworkError();
						showWarningToast(result);
					}
				}
			);
			// Only CARTYPEID is sent, as "typeId".
			request.addParam("typeId",info.CARTYPEID);
			this.sendRequest(request);
		}
	}
	/**
	 * There are three outcomes: a null code does nothing, "1000" fills alst and shows it, and any
	 * other code saves the car straight away with an empty year id.
	 */
	protected void processData(BrandCarSeriableResult result) {
		if (result.code != null) {
			if (result.code.equals("1000")) {
				alst = new ArrayList<SeriableInfo>();
				List<BrandCarSeriableResult.Datas> datas = result.datas;
				for (int i = 0; i < datas.size(); i++) {
					SeriableInfo mInfo = new SeriableInfo();
					mInfo.CARTYPENAEM = datas.get(i).caryearName;
					mInfo.SERIABLEID = datas.get(i).id;
					alst.add(mInfo);
				}
				UpdatUI();
			}else{
				sendLoveCarData(mUserId,"");
			}
		}
	}

	private void UpdatUI() {
		carYearListView.setAdapter(new BrandCarYearAdapter());
		carYearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int index, long id) {
				SharedPreferencesManager spMan = SharedPreferencesManager.getInstance();
				// The userId is read again from preferences at tap time, so a change made since
				// onCreate is used.
				mUserId = spMan.getString("userId", "");
				sendLoveCarData(mUserId,alst.get(index).SERIABLEID);
			}
		});
	}

	/**
	 * The parameter shadows the field of the same name. It posts token, carBrand, carModel and
	 * carType with no loading dialog, and it is skipped when either id is missing.
	 */
	protected void sendLoveCarData(String mUserId, String seriableId) {
		if (info.BRANDID != null && info.CARTYPEID!=null) {
			SaveLoveCarDatailRequest request = new SaveLoveCarDatailRequest(Request.Method.POST, 
				NetworkConfig.getSaveLoveCarUrl(), 
				new Response.Listener<JDBResponse>() {
					@Override
					public void onResponse(JDBResponse response) {
						SaveLoveCarDetailResult result = (SaveLoveCarDetailResult) response.getResult();
						if (result == null) {
							result = new SaveLoveCarDetailResult();
							result.setToDataParsedError();
						}
						// Goes to the saved-car screen once saved; a refusal or a parse error
						// stays here with a warning.
						processData(result);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						SaveLoveCarDetailResult result = new SaveLoveCarDetailResult();
						result.setToNetworkError();
						// A failed save shows the network warning and stays on this screen.
						showWarningToast(result);
					}
				}
			);
			request.addParam("token", mUserId);
			request.addParam("carBrand", info.BRANDID);
			request.addParam("carModel", info.CARTYPEID);
			request.addParam("carType", seriableId);
			this.sendRequest(request);
		}
	}
	protected void processData(SaveLoveCarDetailResult result) {
		// Comparing from the literal keeps a null code on the failure branch, which shows the
		// request_failure toast.
		if ("1000".equals(result.code)) {
			JDBUtil.gotoActivity(mContext, MeFragmentLoveCarActivity.class);
		} else {
			showToast(1, R.string.request_failure);
		}
	}

	private void initView() {
		carYearListView = (ListView) this.findViewById(R.id.brand_car_year);
		NavigationBar bar = (NavigationBar) this.findViewById(R.id.view_navigation_bar);
		bar.setTitleText(R.string.car_year);
		bar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
				NavigationBar.ControlType.BACK_BUTTON);
	}

	private void getIntentParams() {
		Intent intent = getIntent();
		// Expects a Bundle under "CarInfo" that holds the MaintainCarInfo under "CarDetail".
		info = (MaintainCarInfo) intent.getBundleExtra("CarInfo").getSerializable("CarDetail");
	}
	
	/**
	 * getItem returns the year name and getItemId returns the row position.
	 */
	class BrandCarYearAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return alst.size();
		}

		@Override
		public String getItem(int index) {
			return alst.get(index).CARTYPENAEM;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A row is inflated only when none is recycled, and its holder is kept as the view
			// tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_car_year_activity_item, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_brandcaryear_item);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvName.setText(alst.get(index).CARTYPENAEM);
			return convertView;
		}
		
	}
	static class ViewHolder {
		public TextView tvName;
	}
}
