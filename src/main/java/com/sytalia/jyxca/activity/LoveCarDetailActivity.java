/*
 * Lets the user pick a car brand from a list grouped by pinyin initial, with a letter side bar for
 * jumping. initViews wires the bar, the list and the SideBar, then builds a local name list from
 * the R.array.date resource. sendBrandCarInitRequest fetches brands, and processData replaces the
 * list with the server brands sorted by PinyinComparator. Tapping a brand opens
 * LoveCarandTypeActivity with its id and the style value read from "index".
 */
package com.sytalia.jyxca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.brandcar.CharacterParser;
import com.sytalia.jyxca.brandcar.PinyinComparator;
import com.sytalia.jyxca.brandcar.SideBar;
import com.sytalia.jyxca.brandcar.SortAdapter;
import com.sytalia.jyxca.brandcar.SortModel;
import com.sytalia.jyxca.business.request.BrandCarInitRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoveCarDetailActivity extends JDBBaseFragmentActivity implements View.OnClickListener{

	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private SortAdapter adapter;
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Replaced by processData with server brands. Each SortModel holds a name and an optional sort
	 * letter, and server entries also hold an ID and an image name.
	 */
	private List<SortModel> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private PinyinComparator pinyinComparator;
	private int indexStyle;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brand_car_activity);
		initViews();
		sendBrandCarInitRequest();
		// This is set before onCreate returns, so any later item tap forwards the right style even
		// though the request was already sent.
		indexStyle=this.getIntent().getIntExtra("index", 0);
	}
	
	private void processData(BrandCarInitResult result){
		// Only code "1000" replaces the list; a null or other code leaves the current adapter
		// untouched.
		if (result.code != null) {
			if (result.code.equals("1000")) {
				SourceDateList = filledData(result.datas);
				Collections.sort(SourceDateList, pinyinComparator);
				adapter = new SortAdapter(this, SourceDateList);
				sortListView.setAdapter(adapter);
			}
		}
	} 

	private void initViews() {
		NavigationBar bar = (NavigationBar) this.findViewById(R.id.view_navigation_bar);
		bar.setTitleText("选择品牌");
		bar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
				NavigationBar.ControlType.BACK_BUTTON);

		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The touched letter maps to the first row of that section through the current
				// adapter; -1 means no row starts with it, so the list does not move.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}
			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		adapter = new SortAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				// Reads the item from the current adapter, so only entries built from server
				// brands carry an ID.
				SortModel mSort = (SortModel) adapter.getItem(position);
				Intent intent = new Intent(getApplicationContext(),LoveCarandTypeActivity.class);
				intent.putExtra("styleIndex",indexStyle);
				intent.putExtra("brandId", mSort.ID);
			    startActivity(intent);
			}
		});
		// Builds names from the string array resource; these entries get no ID or image name.
		SourceDateList = filledData1(getResources().getStringArray(R.array.date));
	}

	private List<SortModel> filledData1(String[] date) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < date.length; i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(date[i]);
			String pinyin = characterParser.getSelling(date[i]);
			// The sort letter is the uppercased first pinyin character, kept only when it is A–Z:
			// pinyin starting "b" gives "B", while one starting with a digit leaves the letter
			// unset. This needs a non-empty pinyin string.
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			}
			mSortList.add(sortModel);
		}
		return mSortList;

	}
	/**
	 * Same steps as filledData1, but it also copies the server id into ID and param1 into
	 * IamgeName.
	 */
	private List<SortModel> filledData(List<BrandCarInitResult.BrandCar> brand) {
		List<SortModel> mSortList = new ArrayList<SortModel>();

		for (int i = 0; i < brand.size(); i++) {
			SortModel sortModel = new SortModel();
			sortModel.setName(brand.get(i).brandName);
			sortModel.ID = brand.get(i).id;
			sortModel.IamgeName = brand.get(i).param1;
			String pinyin = characterParser.getSelling(brand.get(i).brandName);
			String sortString = pinyin.substring(0, 1).toUpperCase();
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			}
			mSortList.add(sortModel);
		} 
		return mSortList;

	}
	
	private void sendBrandCarInitRequest(){
		this.startLoadingDialog();
		BrandCarInitRequest request = new BrandCarInitRequest(Request.Method.POST,
				NetworkConfig.getBrandCarUrl(), 
				new Response.Listener<JDBResponse>() {
			@Override
			public void onResponse(JDBResponse response) {
				BrandCarInitResult result = (BrandCarInitResult) response.getResult();
				// A null result becomes a parse-error result, so processData does nothing and the
				// warning toast still shows.
				if (result == null) {
					result = new BrandCarInitResult();
					result.setToDataParsedError();
				}
				processData(result);
				if(result.isSuccessfulRequest()){
					if (result.datas != null) {
						filledData(result.datas);
					}
				}else{
					showWarningToast(result);
				}
				// On a reply the dialog closes only after the list has been processed.
				cancelLoadingDialog();
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				cancelLoadingDialog();
				// A network failure is wrapped in a result marked as a network error so it goes
				// through the same warning toast.
				BrandCarInitResult result = new BrandCarInitResult();
				result.setToNetworkError();
				showWarningToast(result);
			}
		});
		this.sendRequest(request);
	}
}
