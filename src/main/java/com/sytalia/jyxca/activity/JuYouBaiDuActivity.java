/*
 * Shows one store's location on an AMap map view with a titled marker. The store comes from the
 * serialized storeInfo in the storeBundle extra, and its coordinates from the storeMapAddress
 * extra, a longitude,latitude pair with one wrapping character at each end. onCreate parses these
 * into storeLatLng, sets up the map view and places the marker, and the lifecycle overrides pass
 * resume, pause and destroy on to the MapView.
 */
package com.sytalia.jyxca.activity;

import android.content.Intent;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.business.domain.ServiceStorInfo;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;

/**
 * 高德地图
 */
public class JuYouBaiDuActivity extends JDBBaseFragmentActivity {
	private MapView mapView;  
	private AMap aMap;  
	private String longitude;
	private String latitude;
	private ServiceStorInfo storeInfo;
	private LatLng storeLatLng;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_activity);
		NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText("门店地址");
		navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
	
		Intent intent = getIntent();
		String  storeMapAddress = intent.getStringExtra("storeMapAddress");
		Bundle storeBundle = intent.getBundleExtra("storeBundle");
		storeInfo = (ServiceStorInfo) storeBundle.getSerializable("storeInfo");
		int middleIndex = storeMapAddress.indexOf(",");
		int endIndex = storeMapAddress.length();
		// The first and last characters are dropped: for example [120.15,30.28] gives longitude
		// 120.15 and latitude 30.28. The string must contain a comma; otherwise indexOf returns -1
		// and substring throws.
		longitude = storeMapAddress.substring(1, middleIndex);
		latitude = storeMapAddress.substring(middleIndex+1, endIndex-1);
		mapView = (MapView) findViewById(R.id.map);  
		mapView.onCreate(savedInstanceState);// 此方法须覆写，虚拟机需要在很多情况下保存地图绘制的当前状态。
		// LatLng takes latitude first, so the two parsed values go in the reverse of their order
		// in the string.
		storeLatLng = new LatLng(Float.parseFloat(latitude), Float.parseFloat(longitude));
		aMap = mapView.getMap();
		AMapOptions mOptions = new AMapOptions();
		
        CameraPosition cPosition = new CameraPosition(storeLatLng, 10, 0, 0);//门店为中心点,地图缩放级别为10,地图倾斜度为0,地图视角方向为0(正北)
        mOptions.camera(cPosition);
        
		//把经纬度传到地图
		addMarkersToMap();
	}
	
	/**
	 * 在地图上添加marker 
	 */
	private void addMarkersToMap() {
		MarkerOptions markerOption = new MarkerOptions();
		markerOption.position(storeLatLng);
		// The marker, camera moves and info window are applied only when the store address is not
		// null.
		if(storeInfo.StoreAddress!=null && storeInfo.StoreAddress!= null) {
		markerOption.title(storeInfo.StoreName).
		 snippet(storeInfo.StoreAddress + "电话:"+storeInfo.StorePhone);
		markerOption.perspective(true);
		markerOption.draggable(true);
		markerOption.icon(BitmapDescriptorFactory.
					fromResource(R.drawable.restaurant));// 设置Marker图标
		Marker addMarker = aMap.addMarker(markerOption);
		// Two camera updates: first centre on the store, then zoom to level 14.
		aMap.moveCamera(CameraUpdateFactory.changeLatLng(storeLatLng));// 位置
		aMap.moveCamera(CameraUpdateFactory.zoomTo(14));// 缩放级别
		// Opens the marker's info window so name, address and phone show without a tap.
		addMarker.showInfoWindow();
		}

	}
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// MapView needs the activity's lifecycle calls passed on to manage its own drawing
		// resources.
		mapView.onDestroy();
	}
	@Override
	protected void onResume() {
		super.onResume();
		mapView.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
}
