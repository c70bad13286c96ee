/*
 * Screen for building a small-maintenance order: it reads the user's car from the launching
 * intent, lets the user pick a maintenance item and then a store in child activities, and then
 * opens the order confirmation screen. Picks come back through onActivityResult under request
 * codes 5 (service) and 10 (store), which fill mSmallService and storeInfo and set the two flags
 * that gate the store and order buttons. Submitting needs a stored login state; without it the
 * login screen opens under code 30, and a non-null result from it reaches the same order screen
 * with the same bundle.
 */
package com.sytalia.jyxca.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyca.single.choice.view.InertCheckBox;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.activity.model.SmallMainService;
import com.sytalia.jyxca.business.domain.ServiceStorInfo;
import com.sytalia.jyxca.business.domain.SharePreferceConfig;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;

/***
 * 小保养
 * 
 */
public class SmallMaintenanceActivity extends JDBBaseFragmentActivity implements View.OnClickListener {
	private TextView tvMessage;
	private RelativeLayout rlService; // 包含保养项目和店铺名称的大的relativelayout
	// 保养项目里内容
	private TextView serviceVision;
	private TextView serviceMaint;

	private TextView tvWorkmeny;
	private LinearLayout btMainTain;
	private LinearLayout btServiceStore;
	private Button btServiceChoice;
	private Button btStoreChoice;

	/**
	 * Car taken from the launching intent; it is shown in the header and also passed to the
	 * service picker and the order screen.
	 */
	private MaintainCarInfo serializableCar;
	private SmallMainService mSmallService;
	private ServiceStorInfo storeInfo;
	// 商店的内容
	private LinearLayout rlStoreContent;
	private ImageView mStoreIcon; // 图片
	private TextView mStoreContent; // 店铺名称
	private RatingBar mRatingBar;
	private TextView storeTrad; // 地址
	private boolean isServiceChocie = false; // 是否选择了保养项目
	private InertCheckBox icSercice;
	private InertCheckBox icStore;
	/**
	 * Set only once a store result arrives, so the order button stays blocked until a service and
	 * a store have both been picked.
	 */
	private boolean mServiceAndStoreChice = false;

	/**
	 * initView must run before getIntentParams, because getIntentParams writes into tvMessage,
	 * which initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.small_maintenance_activity);
		initView();
		getIntentParams();
	}

	// 初始化控件.
	private void initView() {
		
		// The title bar gets a left-side back button in place of a custom click handler.
		NavigationBar mTitle = (NavigationBar) this.findViewById(R.id.view_navigation_bar);
		mTitle.setTitleText(R.string.subcomit_order);
		mTitle.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON);
		tvMessage = (TextView) findViewById(R.id.tv_small_maintenance_info);
		rlService = (RelativeLayout) findViewById(R.id.rl_service);
		serviceVision = (TextView) findViewById(R.id.service_groupText);
		serviceMaint = (TextView) findViewById(R.id.service_groupTextMoney);
		tvWorkmeny = (TextView) findViewById(R.id.tv_small_maintence_order);
		btMainTain = (LinearLayout) findViewById(R.id.bt_small_maintentce_service);
		btServiceStore = (LinearLayout) findViewById(R.id.bt_service_store);
		btServiceChoice = (Button) findViewById(R.id.bt_service_choice);
		btStoreChoice = (Button) findViewById(R.id.bt_store_choice);
		rlStoreContent = (LinearLayout) findViewById(R.id.ll_store_content);
		// 商店的内容.
		mStoreIcon = (ImageView) findViewById(R.id.store_icon);
		mStoreContent = (TextView) findViewById(R.id.store_name);
		mRatingBar = (RatingBar) findViewById(R.id.store_rating_bar);
		storeTrad = (TextView) findViewById(R.id.store_trade);

		icSercice = (InertCheckBox) findViewById(R.id.ic_service);
		icStore = (InertCheckBox) findViewById(R.id.cb_store);
		// Button 监听事件 ....
		btMainTain.setOnClickListener(this);
		btServiceStore.setOnClickListener(this);
		Button mbtCommitOrder = (Button) findViewById(R.id.bt_small_maintence_order);
		mbtCommitOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bt_small_maintentce_service:
			// Request code 5 must match the case in onActivityResult that reads the chosen service
			// from "MAINTBUNDLE".
			Intent intent = new Intent(getApplicationContext(), SmallMaintingServiceActivity.class);
			Bundle bundleService = new Bundle();
			bundleService.putSerializable("CARSERIABLE", serializableCar);
			intent.putExtra("CARSERIABLEINFO", bundleService);
			startActivityForResult(intent, 5);
			break;
		case R.id.bt_service_store:
			// A store can only be picked after a service, because the store picker receives
			// mSmallService.
			if (isServiceChocie) {
				// Copies the car's maintenance style into the chosen service before it is sent to
				// the store picker.
				mSmallService.StoreServiceStyle = serializableCar.CarMaintStyle;
				Intent intentStore = new Intent(getApplicationContext(), ServiceStoreActivity.class);
				Bundle bundleStore = new Bundle();
				bundleStore.putSerializable("AMALL_SERVICE", mSmallService);
				intentStore.putExtra("AMALL_SERVICE_INFO", bundleStore);
				startActivityForResult(intentStore, 10);
			} else {
				String serviceNotify  = "请您选择服务";
				showNoticeDialog(serviceNotify);
			}
			break;
		case R.id.bt_small_maintence_order:

			if (mServiceAndStoreChice) {
				// Reads the login flag from shared preferences; if the key is absent it counts as
				// logged out.
				boolean mLoginState = SharedPreferencesManager.getInstance().getBoolean("loginState",
						false);
				if (!mLoginState) {
					Intent intentLogin = new Intent(mContext, LoginsActivity.class);
					// Code 30 makes the order screen open from onActivityResult once login returns
					// data.
					startActivityForResult(intentLogin,30);
				} else {
					Intent intentOrder = new Intent(mContext, ServiceOrderSrueActivity.class);
					Bundle bundle = new Bundle();
					bundle.putSerializable("SMALL_SERVICE", mSmallService);
					bundle.putSerializable("STORE_SERVICE", storeInfo);
					bundle.putSerializable("carId", serializableCar);
					intentOrder.putExtra("ORDER_INFO", bundle);
					// Marks the order screen's launch as a service order; the same extra is set on
					// the path after login.
					intentOrder.putExtra(SharePreferceConfig.IS_SERVICE_ORDER,true);
					startActivity(intentOrder);
				}
				
			} else {
				String submitOrderNotify = "请选择服务和门店";
				showNoticeDialog(submitOrderNotify);
			}
			break;
		default:
			break;
		}
	}

	 //提示对话框
    private void showNoticeDialog(String notify) {
    	// The positive button's handler is empty, so tapping confirm only closes the dialog.
    	AlertDialog alertDialog = CompatibleUtils.getInstance().buildHoloThemeDialog(SmallMaintenanceActivity.this)
    			.setMessage(notify)
    			.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
    				@Override
    				public void onClick(DialogInterface dialog, int which) {
    				}
    			})
    			.create();
    	ShowUtil.showDialog(alertDialog, this);
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null intent, such as from backing out of a child screen, changes nothing; any non-null
		// result sets isServiceChocie, whatever its request code.
		if (data != null) {
			isServiceChocie = true;
			switch (requestCode) {
			case 5:
				Bundle bundle = data.getBundleExtra("MAINTBUNDLE");
				// Replaces any earlier pick, so choosing a service again updates the shown item
				// and price.
				mSmallService = (SmallMainService) bundle.getSerializable("MAINTINFO");
				showServiceContent(mSmallService);
				break;
			case 10:
				Bundle bundleStore = data.getBundleExtra("STOREBUNDLE");
				storeInfo = (ServiceStorInfo) bundleStore.getSerializable("STOREINFO");
				showStoreContent(storeInfo);
				mServiceAndStoreChice = true;
				break;
			// Login succeeded with data, so the order screen opens with the same three extras as
			// the logged-in path in onClick.
			case 30:
				Intent intent = new Intent(getApplicationContext(), ServiceOrderSrueActivity.class);
				Bundle bundleSubmitOrder = new Bundle();
				bundleSubmitOrder.putSerializable("SMALL_SERVICE", mSmallService);
				bundleSubmitOrder.putSerializable("STORE_SERVICE",
						storeInfo);
				bundleSubmitOrder.putSerializable("carId",
						serializableCar);
				intent.putExtra("ORDER_INFO",
						bundleSubmitOrder);
				intent.putExtra(SharePreferceConfig.IS_SERVICE_ORDER,
						true);
				startActivity(intent);
				break;
			default:
				break;
			}

		}
	}

	/**
	 * Swaps the store-choice button for the filled store panel and ticks the store checkbox.
	 */
	private void showStoreContent(ServiceStorInfo info) {
		btStoreChoice.setVisibility(View.GONE);
		rlStoreContent.setVisibility(View.VISIBLE);
		icStore.setChecked(true);
		String storeImage = info.StoreImage;
		// With no image path a bundled drawable is shown; otherwise the path is joined to the
		// image host and loaded asynchronously.
		if (storeImage == null) {
			mStoreIcon.setImageResource(R.drawable.app_name);
		} else {
			ImageLoader.getInstance().displayImage(NetworkConfig.ImageHost + storeImage, mStoreIcon);
		}
		String storeName = info.StoreName;
		String storeAddress = info.StoreAddress;

		if (TextUtils.isEmpty(storeName)) {
			mStoreContent.setText("");
		} else {
			mStoreContent.setText(storeName);
		}
		if (TextUtils.isEmpty(storeAddress)) {
			// An empty or null address shows a placeholder text in its place.
			storeTrad.setText("还在更新中。。。");
		} else {
			storeTrad.setText(info.StoreAddress + "");
		}
		double storeStar = info.StoreStar;
		// A star value of exactly 0.0 is shown as a full 5.0 rating; any other value, for example
		// 3.5, is cast to 3.5f.
		if (storeStar == 0.0) {
			mRatingBar.setRating(5.0f);
		} else {
			mRatingBar.setRating((float) storeStar);
		}

	}

	/**
	 * The parameter shadows the field of the same name, so only the object passed in is read here.
	 */
	private void showServiceContent(SmallMainService mSmallService) {
		double maintMoney = mSmallService.MaintMoney;
		String maintName = mSmallService.MaintName;
		icSercice.setChecked(true);
		btServiceChoice.setVisibility(View.GONE);
		rlService.setVisibility(View.VISIBLE);
		serviceVision.setText(maintName);
		// The price is a double, so 120 shows as "120.0" here and as "￥  120.0" in the total
		// field.
		serviceMaint.setText(maintMoney + "");
		tvWorkmeny.setText("￥  " + maintMoney);
	}

	private void getIntentParams() {
		// Expects the launching intent to carry a bundle under "isLoveCarBundle" that holds the
		// car under "isLoverCarDetail".
		serializableCar = (MaintainCarInfo) getIntent().getBundleExtra("isLoveCarBundle").getSerializable(
				"isLoverCarDetail");
		// The header is the brand, year style and series joined with no separator.
		tvMessage.setText(String.valueOf(serializableCar.CARBRAND) + serializableCar.YEARSTYLE
				+ serializableCar.CARSERIABLE);
	}
}
