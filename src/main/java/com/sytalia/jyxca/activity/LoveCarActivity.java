/*
 * Shows the signed-in user's saved cars and lets them pick one for a maintenance flow or add
 * another. onCreate reads the "index" extra and the stored userId, builds image options and wires
 * the views, then posts the userId as "token" to the love-car detail endpoint. The reply is turned
 * into a list of LoveDetailInfo that the inner adapter renders. Tapping a row packs that car into
 * a MaintainCarInfo and starts SmallMaintenanceActivity, while the add row opens the brand picker
 * with the same index. Back, from the bar or the hardware key, goes to the main tab screen and
 * finishes.
 */
package com.sytalia.jyxca.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.LoveCarResult;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.business.domain.LoveDetailInfo;
import com.sytalia.jyxca.business.domain.SharePreferceConfig;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.LoveCarDatailRequest;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.service.lovecar.JUloveCarServiceBrandCarActivity;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

import java.util.ArrayList;
import java.util.List;

public class LoveCarActivity extends JDBBaseFragmentActivity implements View.OnClickListener {

	/**
	 * Rebuilt on each successful parse and null until then; getCount, getView and the item click
	 * all read it by position.
	 */
	private ArrayList<LoveDetailInfo> alstInfo;
	private String mUserId;
	private ListView lvCar;
	private ListViewAdapter adapter;
	/**
	 * Maintenance style taken from the "index" extra, 0 when absent; forwarded unchanged to the
	 * brand picker and to SmallMaintenanceActivity.
	 */
	private int indexStyle;
	private DisplayImageOptions options;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.love_car_service);
		indexStyle = this.getIntent().getIntExtra("index", 0);
		SharedPreferencesManager spMan = SharedPreferencesManager.getInstance();
		// Empty string when no userId is stored; sent as the request's "token".
		mUserId = spMan.getString("userId", "");
		// One placeholder drawable covers loading, an empty URI and failure, and images are cached
		// both in memory and on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.img_preview)
		.showImageForEmptyUri(R.drawable.img_preview)
		.showImageOnFail(R.drawable.img_preview)
		.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
		.build();
		// initView must come first, because parseData sets the adapter on lvCar, which initView
		// looks up.
		this.initView();
		this.initData();
	}
	
	private void initData() {
		sendCarDataRequest();
	}

	private void sendCarDataRequest() {
		// Both listeners cancel this dialog, so it closes on success and on network failure.
		startLoadingDialog();
		LoveCarDatailRequest request = new LoveCarDatailRequest(Request.Method.POST,
			NetworkConfig.getLoveCarDetailUrl(),
			new Response.Listener<JDBResponse>() {
				
			@Override
			public void onResponse(JDBResponse response) {
				cancelLoadingDialog();
				LoveCarResult result = (LoveCarResult) response.getResult();
				// A null parsed result is replaced by one marked as a parse error, so parseData
				// and the toast calls always receive an object.
				if (result == null) {
					result = new LoveCarResult();
					result.setToDataParsedError();
				}
				// Runs before the success check: the list's own code decides what parseData shows.
				parseData(result);
				if(result.isSuccessfulRequest()){
					showSuccessToast(result);
				}else{
					showWarningToast(result);
				}
			}
		}, new Response.ErrorListener() {
			
			@Override
			public void onErrorResponse(VolleyError error) {
				cancelLoadingDialog();
				// A network failure only shows the long toast, and whatever list was shown stays
				// as it was.
				showToast(Toast.LENGTH_LONG, R.string.network_fail);
			}
		}); 
		request.addParam("token", mUserId);
		sendRequest(request);
	}
	
	/**
	 * Only code "1000" rebuilds the list; any other code leaves the previous list and adapter in
	 * place. A fresh adapter is set on every rebuild rather than notifying the old one.
	 */
	protected void parseData(LoveCarResult result) {
		if (result.code != null && result.code.equals("1000")) {
			alstInfo = new ArrayList<LoveDetailInfo>();
			alstInfo.clear();
			List<LoveCarResult.CarDetailData> datas = result.datas;
			alstInfo.clear();
			for (int i = 0; i < datas.size(); i++) {
				LoveDetailInfo info = new LoveDetailInfo();
				// Entries without a brandName are skipped, so positions count only branded cars:
				// three entries with the second unnamed give a two-row list.
				if (datas.get(i).brandName != null) {
					info.CarName = datas.get(i).brandName;
					// The fields cross over: CarYearStyle takes cartypeName and CarStyle takes
					// caryearName, and the row text and the click handler rely on this mapping.
					info.CarYearStyle = datas.get(i).cartypeName;
					info.CarImage = datas.get(i).brandPic;
					info.CarStyle = datas.get(i).caryearName;
					info.CarBrandId = datas.get(i).carBrand;
					info.CarModeId = datas.get(i).carModel;
					info.CarTypeId = datas.get(i).carType;
					alstInfo.add(info);
				}
			}
			adapter = new ListViewAdapter();
			lvCar.setAdapter(adapter);
		}
	}
	
	private void initView() {
		
		NavigationBar bar = (NavigationBar) this.findViewById(R.id.view_navigation_bar);
		bar.setTitleText(R.string.love_car_files);
		bar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
				NavigationBar.ControlType.BACK_BUTTON,new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The back button starts the main tab screen explicitly instead of relying
						// on the back stack.
						JDBUtil.gotoActivity(mContext, MainTabFragmentActivity.class);
						finish();
					}
				});
		
		lvCar = (ListView) this.findViewById(R.id.lv_car);

		RelativeLayout rlCarDetail = (RelativeLayout) this.findViewById(R.id.add_car_number);
		rlCarDetail.setOnClickListener(this);
		lvCar.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent =new Intent(mContext, SmallMaintenanceActivity.class);
				MaintainCarInfo info = new MaintainCarInfo();
				// Row positions index alstInfo directly, matching the adapter's order. CarModeId
				// goes to CARTYPEID and CarTypeId goes to CARYEARID.
				info.BRANDID = alstInfo.get(position).CarBrandId;
				info.CARBRAND = alstInfo.get(position).CarName ;
				info.CARSERIABLE =alstInfo.get(position).CarStyle  ;
				info.CARTYPEID = alstInfo.get(position).CarModeId  ;
				info.CARYEARID =alstInfo.get(position).CarTypeId  ;
				info.YEARSTYLE =  alstInfo.get(position).CarYearStyle ;
				info.CarMaintStyle = indexStyle;
				Bundle bundle = new Bundle();
				// The car travels in a Bundle under "isLoverCarDetail", itself stored as the
				// "isLoveCarBundle" extra, so the receiver must read both keys.
				bundle.putSerializable("isLoverCarDetail", info);
				intent.putExtra("isLoveCarBundle", bundle);
				intent.putExtra(SharePreferceConfig.IS_SERVICE_ORDER, true);
				startActivity(intent);
			}});
	}
	
	public class ViewHolder{
		
		public TextView tvCarBrand;
		public TextView tvCarServiable;
		public ImageView ivCarLogo;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.add_car_number:
			// Passes indexStyle on so the add-car flow keeps the same maintenance style.
			JDBUtil.gotoActivityWithParams(mContext, JUloveCarServiceBrandCarActivity.class, indexStyle);
			break;
		}
	}

	/**
	 * Rows read alstInfo directly; getItem gives null and getItemId gives 0, so code that needs a
	 * row's data indexes alstInfo itself.
	 */
	public class ListViewAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return alstInfo.size();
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
		public View getView(int index, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The holder is built once per inflated row and kept as its tag, so recycled rows skip
			// the view lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView=View.inflate(mContext, R.layout.listview_item_car, null);
				holder.ivCarLogo = (ImageView) convertView.findViewById(R.id.iv_car);
				holder.tvCarBrand = (TextView) convertView.findViewById(R.id.tv_brand_name);
				holder.tvCarServiable = (TextView) convertView.findViewById(R.id.tv_car_seriable);
				convertView.setTag(holder);
			}else{
				holder = (ViewHolder) convertView.getTag();
			}
			// The image URL is NetworkConfig.ImageHost followed by the stored CarImage path.
			ImageLoader.getInstance().displayImage(NetworkConfig.ImageHost+alstInfo.get(index).CarImage, holder.ivCarLogo, options);
			holder.tvCarBrand.setText("品牌 ："+alstInfo.get(index).CarName);
			// The series line joins CarYearStyle and CarStyle with two spaces.
			holder.tvCarServiable.setText(" 车系  : "+alstInfo.get(index).CarYearStyle+"  "+alstInfo.get(index).CarStyle);
			return convertView;
		}
		
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// Hardware back on key-up does the same as the bar's back button; every other key goes to
		// the default handler.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			JDBUtil.gotoActivity(mContext, MainTabFragmentActivity.class);
			this.finish();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	
}
