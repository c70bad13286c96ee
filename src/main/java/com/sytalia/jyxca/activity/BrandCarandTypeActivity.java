/*
 * Lists the car types of one brand as an expandable list grouped by brand, and opens
 * BrandCarSeriableActivity for the chosen type. onCreate reads the brand id and style index from
 * the intent and then posts the brand id. The response fills baseBrandList, which holds the
 * groups, and carTypes, which holds one row of children per group. The adapter and the child click
 * listener both read these by position. A clicked child is packed, together with its group's
 * brand, into a MaintainCarInfo and sent under bundle "CarInfo" with key "CarDetail", which is
 * what BrandCarSeriableActivity reads.
 */
package com.sytalia.jyxca.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.activity.model.BrandCarListResult;
import com.sytalia.jyxca.activity.model.CarTypeInfo;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.business.request.BrandCarListRequest;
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
 * 获取车系(车品牌)
 * 
 */
public class BrandCarandTypeActivity extends JDBBaseFragmentActivity implements View.OnClickListener {
	private ExpandableListView carTypeListView;
	private String mPreantBrandId;
	/**
	 * Taken from the "styleIndex" extra, 0 when absent, and copied into CarMaintStyle of every
	 * MaintainCarInfo built on click.
	 */
	private int indexStyle;
	private List<CarTypeInfo> baseBrandList;
	/**
	 * Row i holds the children of group i, so its rows must follow the same order as the brand
	 * list; getChildrenCount, getChild and the click listener all index it with the group
	 * position.
	 */
	private BrandCarListResult.CarType[][] carTypes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_car_type_activity);
		initViews();
		getIntentParams();// 获取父id
		sendBrandCarTypeRequest();// 发送请求

	}

	/**
	 * 根据品牌id获取车品牌
	 */
	private void sendBrandCarTypeRequest() {
		startLoadingDialog();
		BrandCarListRequest request = new BrandCarListRequest(Request.Method.POST, NetworkConfig.getProductList(),
				new Response.Listener<JDBResponse>() {
					@Override
					public void onResponse(JDBResponse response) {
						// The loading dialog stays up until processData and any warning toast have
						// run.
						BrandCarListResult result = (BrandCarListResult) response.getResult();
						if (result == null) {
							result = new BrandCarListResult();
							result.setToDataParsedError();
						}
						processData(result);
						if (!result.isSuccessfulRequest()) {
							showWarningToast(result);
						}
						cancelLoadingDialog();
					}
				}, new Response.ErrorListener() {
					
					@Override
					public void onErrorResponse(VolleyError error) {
						BrandCarInitResult result = new BrandCarInitResult();
						result.setToNetworkError();
						showWarningToast(result);
                      cancelLoadingDialog();
					}
				});
		request.addParam("brandId", mPreantBrandId);
		this.sendRequest(request);

	}

	protected void processData(BrandCarListResult result) {
		if (result.code != null) {
			// Replaced whenever code is non-null, even when the code is not "1000" and no brands
			// are added.
			baseBrandList = new ArrayList<CarTypeInfo>();
			if (result.code.equals("1000")) {

				List<BrandCarListResult.Brand> brand = result.datas.brand;
				for (int i = 0; i < brand.size(); i++) {
					CarTypeInfo cTypeInfo = new CarTypeInfo();
					// A null brand entry ends the method. Brands added before it stay in the list,
					// but carTypes is not assigned and UpdateUI is not called, so no list is
					// shown.
					if (brand.get(i) == null) {
						return;
					}
					cTypeInfo.CarTypeId = brand.get(i).id;
					cTypeInfo.CarName = brand.get(i).brandName;
					baseBrandList.add(cTypeInfo);
				}
				carTypes = result.datas.carType;
				UpdateUI();
			} else {
				// Any non-null code other than "1000" gets this generic toast; onResponse may also
				// show a warning toast when the request is not marked successful.
				showToast(1, "出现异常");
			}
		}

	}

	/**
	 * 更新UI
	 */
	private void UpdateUI() {
		BrandCarTypeAdapter adapter = new BrandCarTypeAdapter();
		carTypeListView.setAdapter(adapter);

		// Expands every group so all types are visible at once; this runs after setAdapter so the
		// groups exist.
		for (int i = 0; i < baseBrandList.size(); i++) {
			carTypeListView.expandGroup(i);
		}
		carTypeListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				// groupPosition picks the brand and childPosition picks the type within that
				// brand's row; for example group 1, child 2 reads carTypes[1][2] and brand
				// baseBrandList.get(1).
				String CarId = carTypes[groupPosition][childPosition].id;
				MaintainCarInfo info = new MaintainCarInfo();

				info.CarMaintStyle = indexStyle;
				info.CARTYPEID = CarId;
				info.BRANDID = baseBrandList.get(groupPosition).CarTypeId;
				info.CARBRAND = baseBrandList.get(groupPosition).CarName;
				info.CARSERIABLE = carTypes[groupPosition][childPosition].cartypeName;

				Intent intent = new Intent(getApplicationContext(), BrandCarSeriableActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("CarDetail", info);
				intent.putExtra("CarInfo", bundle);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				// Returning false reports the click as not handled, so the list's default click
				// handling still runs after the new screen is started.
				return false;
			}
		});

	}

	/**
	 * 获取父品牌--id
	 */
	private void getIntentParams() {
		Intent intent = getIntent();
		mPreantBrandId = intent.getStringExtra("brandId");
		indexStyle = intent.getIntExtra("styleIndex", 0);
	}

	
	
	/**
	 * 初始化
	 */
	private void initViews() {
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.car_seriable);
		navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
				NavigationBar.ControlType.BACK_BUTTON);
		carTypeListView = (ExpandableListView) findViewById(R.id.lv_brand_car_type);
		// Passing null removes the default expand and collapse arrow from group rows.
		carTypeListView.setGroupIndicator(null);
	}

	/**
	 * 适配器
	 * 
	 */
	class BrandCarTypeAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return baseBrandList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			// The child count comes from the row length, so every group index below getGroupCount
			// needs a matching row in carTypes.
			return carTypes[groupPosition].length;
		}

		@Override
		public BrandCarListResult.CarType getChild(int groupPosition, int childPosition) {
			return carTypes[groupPosition][childPosition];
		}

		@Override
		public CarTypeInfo getGroup(int groupPosition) {
			return baseBrandList.get(groupPosition);
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public boolean hasStableIds() {
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
				ViewGroup parent) {
			ChildViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ChildViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_car_type_activity_item1, null);
				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_brandcar_title);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChildViewHolder) convertView.getTag();
			}

			viewHolder.tvTitle.setText(getChild(groupPosition, childPosition).cartypeName.toString());

			return convertView;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Group rows reuse ChildViewHolder, but here tvTitle is bound to the catalog TextView
			// of the group layout.
			ChildViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ChildViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_car_type_activity_group, null);

				viewHolder.tvTitle = (TextView) convertView.findViewById(R.id.tv_brandcar_catalog);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ChildViewHolder) convertView.getTag();
			}
			viewHolder.tvTitle.setText(getGroup(groupPosition).CarName.toString());
			return convertView;
		}

	}

	/**
	 * One holder type serves both group and child rows; only tvTitle is filled in this adapter.
	 */
	final static class ChildViewHolder {
		TextView tvTitle;
		ImageView ivBrandType;
	}
}
