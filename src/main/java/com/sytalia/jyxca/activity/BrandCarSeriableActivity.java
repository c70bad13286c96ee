/*
 * Shows the series entries for one car type and sends the chosen one on to
 * SmallMaintenanceActivity. onCreate binds the views, reads the MaintainCarInfo passed in, and
 * then posts a request with its CARTYPEID. The response handler turns the result into alst, which
 * both the adapter and the item click listener read by position. When the returned code is
 * non-null but not "1000", no list is shown and the screen goes straight to
 * SmallMaintenanceActivity with empty year fields.
 */
package com.sytalia.jyxca.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.activity.model.BrandCarSeriableResult;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.activity.model.SeriableInfo;
import com.sytalia.jyxca.business.request.CarSeriableRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 车系类
 * 
 */
public class BrandCarSeriableActivity extends JDBBaseFragmentActivity implements View.OnClickListener {
	/**
	 * Car details received from the previous screen; YEARSTYLE and CARYEARID are overwritten here
	 * before the same object is forwarded.
	 */
	private MaintainCarInfo info;
	private ListView carYearListView;
	/**
	 * Stays null until a response with code "1000" arrives; the adapter and the click listener are
	 * only attached after it is filled.
	 */
	private ArrayList<SeriableInfo> alst;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_car_year_activity);
		initView();
		// Must run before the request is sent, because the request reads info.CARTYPEID.
		getIntentParams();
		sendBrandCarYearInfoRequest();

	}

	/**
	 * 发送车系请求
	 */
	private void sendBrandCarYearInfoRequest() {
		// Closed again in both the success and the error listener.
		startLoadingDialog();
		CarSeriableRequest request = new CarSeriableRequest(Request.Method.POST, NetworkConfig.getBrandCarSeiableUrl(),
				new Response.Listener<JDBResponse>() {
					@Override
					public void onResponse(JDBResponse response) {
						cancelLoadingDialog();

						// A null result means parsing failed, so it is replaced with an
						// error-marked result; processData and the toast can then still run
						// without a null check.
						BrandCarSeriableResult result = (BrandCarSeriableResult) response.getResult();
						if (result == null) {
							result = new BrandCarSeriableResult();
							result.setToDataParsedError();
						}
						// processData acts only on result.code, so it runs before the success
						// check and may open the next screen even when a warning toast follows.
						processData(result);
						if (!result.isSuccessfulRequest()) {
							showWarningToast(result);
							return;
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						cancelLoadingDialog();
						// On a network error only a warning toast is shown; alst stays as it was
						// and no list is set.
						BrandCarInitResult result = new BrandCarInitResult();
						result.setToNetworkError();
						showWarningToast(result);
					}
				});
		// 此处为车型id
		request.addParam("typeId", info.CARTYPEID);
		this.sendRequest(request);
	}

	/**
	 * 
	 * 处理请求结果
	 * 
	 * 
	 * @param result
	 */
	protected void processData(BrandCarSeriableResult result) {
		if (result.code != null) {
			if (result.code.equals("1000")) {
				// Each Datas entry becomes one row: caryearName is the text and id the series id,
				// so a response with 3 entries gives 3 rows in the same order.
				alst = new ArrayList<SeriableInfo>();
				List<BrandCarSeriableResult.Datas> datas = result.datas;
				for (int i = 0; i < datas.size(); i++) {
					SeriableInfo mInfo = new SeriableInfo();
					mInfo.CARTYPENAEM = datas.get(i).caryearName;
					mInfo.SERIABLEID = datas.get(i).id;
					alst.add(mInfo);
				}
				UpdatUI();
			} else {

				// Any non-null code other than "1000" skips the list. The year fields are cleared
				// to empty strings and info is forwarded with the same keys that the item click
				// uses. A null code does nothing.
				Intent intent = new Intent(mContext, SmallMaintenanceActivity.class);
				info.YEARSTYLE = "";
				info.CARYEARID = "";
				Bundle bundle = new Bundle();
				bundle.putSerializable("isLoverCarDetail", info);
				intent.putExtra("isLoveCarBundle", bundle);
				startActivity(intent);
			}

		}

	}

	/**
	 * 更新
	 */
	private void UpdatUI() {
		BrandCarYearAdapter adapter = new BrandCarYearAdapter();
		carYearListView.setAdapter(adapter);
		carYearListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent intent = new Intent(getApplicationContext(), SmallMaintenanceActivity.class);
				// The position maps straight into alst because getView draws row i from
				// alst.get(i).
				info.YEARSTYLE = alst.get(position).CARTYPENAEM;
				info.CARYEARID = alst.get(position).SERIABLEID;
				Bundle bundle = new Bundle();
				bundle.putSerializable("isLoverCarDetail", info);
				intent.putExtra("isLoveCarBundle", bundle);
				startActivity(intent);

			}
		});
	}

	/**
	 * 初始化UI
	 */
	private void initView() {
		carYearListView = (ListView) findViewById(R.id.brand_car_year);
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.car_year);
		navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
				NavigationBar.ControlType.BACK_BUTTON);
	}

	/**
	 * 获取传递过来的参数
	 */
	private void getIntentParams() {
		Bundle data = getIntent().getBundleExtra("CarInfo");
		// Expects a Bundle under "CarInfo" that holds a MaintainCarInfo under "CarDetail", as
		// BrandCarandTypeActivity builds it.
		info = (MaintainCarInfo) data.getSerializable("CarDetail");
	}

	/**
	 * 适配器
	 * 
	 */
	class BrandCarYearAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return alst.size();
		}

		@Override
		public String getItem(int position) {
			return alst.get(position).CARTYPENAEM;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup arg2) {
			ViewHolder holder = null;

			// A recycled row already carries its holder in the tag, so the layout is inflated only
			// for new rows and then only the text is reset.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_car_year_activity_item, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView.findViewById(R.id.tv_brandcaryear_item);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvName.setText(alst.get(position).CARTYPENAEM);
			return convertView;
		}

	}

	/**
	 * Caches the row's TextView so findViewById runs once per inflated row.
	 */
	static class ViewHolder {
		public TextView tvName;
	}
}
