/*
 * Confirms and pays for a car-service order, starting either from a newly chosen maintenance
 * service and store or from an order detail that already exists. initParams fills the screen and
 * the shared mOrderWeixin holder with order id, number, name, amount and coupon. A picked coupon
 * comes back through onActivityResult and lowers TotalPrice. On commit, onClick asks the app
 * server for payment parameters. The Alipay path runs PayTask on a worker thread and reports back
 * through mHandler; the WeChat path fills a PayReq and sends it through msgApi. Both the hardware
 * back key and the navigation back button open the same give-up dialog.
 */
package com.sytalia.jyxca.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.activity.model.MaintainCarInfo;
import com.sytalia.jyxca.activity.model.OrderDetailResult;
import com.sytalia.jyxca.activity.model.OrderParamterResult;
import com.sytalia.jyxca.activity.model.SmallMainService;
import com.sytalia.jyxca.apliy.utils.AliplyCreatInfo;
import com.sytalia.jyxca.apliy.utils.PayResult;
import com.sytalia.jyxca.business.domain.CompuonDetailInfo;
import com.sytalia.jyxca.business.domain.OrderDetailInfo;
import com.sytalia.jyxca.business.domain.OrderWeiXinParamter;
import com.sytalia.jyxca.business.domain.ServiceOrderDetail;
import com.sytalia.jyxca.business.domain.ServiceStorInfo;
import com.sytalia.jyxca.business.domain.SharePreferceConfig;
import com.sytalia.jyxca.business.request.AplyParamterRequest;
import com.sytalia.jyxca.business.request.AplyParamterResult;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.OrderDetailRequest;
import com.sytalia.jyxca.business.request.OrderParamterRequest;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Screen that holds all order and payment state for one checkout; clicks on the commit button and
 * coupon text reach the onClick(View) switch below.
 */
public class ServiceOrderSrueActivity extends JDBBaseFragmentActivity
{

	// 门店图标控件
	private ImageView ivStoreIcon;
	// 门店名称控件
	private TextView tvStoreName;
	// 门店星级控件
	private RatingBar rbServiceStar;
	// 订单id
	private TextView tvOrderDetail;
	// 优惠券控件
	private TextView tvCoupon;
	// 微信前的选项
	private CheckBox cbWeiXin;
	// 支付宝前的选项
	private CheckBox cbZhiPay;
	// 实际订单价格
	private TextView tvOrderMoney;
	// 订单当前使用的优惠券
	private double componPrice;
	// 经过优惠券处理后的订单价格
	private double TotalPrice;
	// 服务的类型控件
	private TextView tvServiceStyle;
	// 小保养详情
	private SmallMainService mSmallService;
	// 门店详情
	private ServiceStorInfo mStoreInfo;
	// 得到保养详情
	private OrderDetailInfo info;
	// 微信下单的参数
	private OrderWeiXinParamter mOrderWeixin;
	// 支付方式的标记位：0 微信，1 支付宝
	private int payMethod = -1;

	/**
	 * WeChat API handle, created and registered in onCreate and used only by openWeiXinPay to send
	 * the payment request.
	 */
	private IWXAPI msgApi;
	/**
	 * One PayReq built in onCreate and refilled by openWeiXinPay on every WeChat payment attempt.
	 */
	PayReq request;
	// 获取预支付的Id
	private String prepay_id;
	/**
	 * These WeChat fields are copied from the server reply in processData and then passed straight
	 * into openWeiXinPay.
	 */
	private String sign;
	private String noncestr;
	private String timestamp;
	private String appid;
	private String partnerid;

	/**
	 * Set only on the new-service path; sendOrderRequest reads the brand, model and year ids from
	 * it, and its CarMaintStyle seeds maintStyle.
	 */
	private MaintainCarInfo carInfo;
	/**
	 * Index 0 to 5 that getCompoun turns back into a service id for the coupon screen; as an int
	 * field it stays 0 until one of the two init paths sets it.
	 */
	private int maintStyle;
	/**
	 * Id of the coupon last returned by the coupon screen, also copied into
	 * mOrderWeixin.CompounId.
	 */
	private String compounId;

	/**
	 * Set only on the existing-order path, where it supplies every displayed value and the saved
	 * coupon.
	 */
	private ServiceOrderDetail allOrderInfo;


	/**
	 * mOrderWeixin and request must exist before initParams writes into them, and initView must
	 * run before initParams because initParams writes into the views that initView looks up.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		mOrderWeixin = new OrderWeiXinParamter();
		request = new PayReq();
		setContentView(R.layout.order_sure_pager);
		// 向微信注册
		msgApi = WXAPIFactory.createWXAPI(mContext, null);
		// The app must be registered before msgApi.sendReq is called in openWeiXinPay.
		msgApi.registerApp("YOUR_WEIXIN_APP_ID");
		initView();
		initParams();
	}
	
	


	/**
	 * @Description:TODO 得到传来的数据
	 */
	private void initParams()
	{

		// The stored user id, or an empty string if none is stored, is sent as the token when the
		// order is created.
		String mUserId = SharedPreferencesManager.getInstance().getString("userId", "");
		Intent intent = getIntent();
		// The flag picks the path: true means a service and store were just chosen and no order
		// exists yet, false means an existing ServiceOrderDetail is passed in.
		boolean serviceOrder = intent.getBooleanExtra(SharePreferceConfig.IS_SERVICE_ORDER, false);
		if(serviceOrder)
		{
			// The caller must supply the ORDER_INFO bundle with all three serializables, because
			// each one is read without a null check.
			Bundle boundleExtra = intent.getBundleExtra("ORDER_INFO");
			mSmallService = (SmallMainService)boundleExtra.getSerializable("SMALL_SERVICE");
			mStoreInfo = (ServiceStorInfo)boundleExtra.getSerializable("STORE_SERVICE");
			carInfo = (MaintainCarInfo)boundleExtra.getSerializable("carId");
			tvServiceStyle.setText(mSmallService.MaintName);
			tvOrderMoney.setText(mSmallService.MaintMoney+"");
			// TotalPrice starts at the full service price, and any coupon is subtracted from it
			// later.
			TotalPrice = mSmallService.MaintMoney;
			mOrderWeixin.OrderWorkeyMoney = mSmallService.MaintMoney;
			maintStyle = carInfo.CarMaintStyle;
			ImageLoader.getInstance().displayImage(NetworkConfig.ImageHost + mStoreInfo.StoreImage, ivStoreIcon);
			tvStoreName.setText(mStoreInfo.StoreName);
			rbServiceStar.setRating((float)mStoreInfo.StoreStar);
			mOrderWeixin.OrderServiceName = mSmallService.MaintName;
			// A new order may take a coupon, so tapping the coupon text opens the picker instead
			// of the "no coupons" dialog.
			mOrderWeixin.OrdeIsNorCompouns = true;
			// The order id and number are not known yet; parserData stores them in mOrderWeixin
			// once the server creates the order.
			sendOrderRequest(mUserId, mSmallService.MaintId, mStoreInfo.StoreId);
		}else
		{
			// Existing-order path: the price, order number and any coupon already attached all
			// come from the passed ServiceOrderDetail.
			Bundle bundleExtra = intent.getBundleExtra("order_bundle");
			allOrderInfo = (ServiceOrderDetail)bundleExtra.getSerializable("orderDetail");
			tvServiceStyle.setText(allOrderInfo.OrderGoodsName);
			ImageLoader.getInstance().displayImage(NetworkConfig.ImageHost + allOrderInfo.OrderShopLogo, ivStoreIcon);
			rbServiceStar.setRating((float)allOrderInfo.OrderStoreStar);
			tvStoreName.setText(allOrderInfo.OrderServiceStore);
			tvOrderMoney.setText(String.valueOf(allOrderInfo.OrderWorkeyMoney));
			TotalPrice = allOrderInfo.OrderWorkeyMoney;
			mOrderWeixin.OrderWorkeyMoney = allOrderInfo.OrderWorkeyMoney;
			mOrderWeixin.OrderId = allOrderInfo.OrderId;
			mOrderWeixin.OrderNo = allOrderInfo.OrderNo;
			mOrderWeixin.OrderServiceName = allOrderInfo.OrderServiceName;
			// The saved coupon is carried over, so both payment requests resend it unless
			// onActivityResult replaces it.
			mOrderWeixin.CompounId = allOrderInfo.OrderCompounsId;
			mOrderWeixin.CompounPrice = allOrderInfo.OrderCompouns;
			tvOrderDetail.setText(allOrderInfo.OrderNo);
			// ISNoUseCompouns decides whether onClick opens the coupon picker or only shows the
			// "no coupons" dialog.
			mOrderWeixin.OrdeIsNorCompouns = allOrderInfo.ISNoUseCompouns;
			// With no OrderStyle the user gets a toast and maintStyle keeps its current value.
			if(allOrderInfo.OrderStyle == null)
			{
				showToast(1, "没有优惠券哟");
			}else {
				String orderStyle = allOrderInfo.OrderStyle;
				setMaintStyle(orderStyle);
			}
		}
		
		
		
	}



	/**
	 * @Description:TODO 得到服务的类型
	 */
	private void setMaintStyle(String orderStyle)
	{
		// Maps each of six fixed style ids to an index from 0 to 5, the same ids getCompoun sends
		// back; an id that matches none leaves maintStyle unchanged, and orderStyle must not be
		// null.
		if(orderStyle.equals("f38aaf7466254f69861393ab604f5a8c"))
		{
			maintStyle = 0;
		}else if(orderStyle.equals("7191ff5bc70341b9b7505c366e78fcfe"))
		{
			maintStyle =1;
		}else if(orderStyle.equals("f51f6dec61e0409989faf78b95506ebd"))
		{
			maintStyle = 2;
		}else if(orderStyle.equals("e975fec30a744287949d17be8352aa80"))
		{
			maintStyle = 3;
		}else if(orderStyle.equals("540f8ef2291b4d39a05e18363242b0c7"))
		{
			maintStyle = 4;
		}else if(orderStyle.equals("5eaf0d21dfb046b4a3705736a68cb3cc"))
		{
			maintStyle = 5;
		}
	}




	/**
	 * @Description:TODO 初始化控件
	 */
	private void initView()
	{
		// The navigation back button opens the same give-up dialog that onKeyUp shows for the
		// hardware back key.
		NavigationBar navigationBar = (NavigationBar)findViewById(R.id.view_navigation_bar);
		navigationBar.setTitleText(R.string.main_message);
		navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT, NavigationBar.ControlType.BACK_BUTTON,
				new View.OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						showGiveUpPaymentDialog();
					}
				});
		tvOrderDetail = (TextView)findViewById(R.id.order_number);
		tvServiceStyle = (TextView)findViewById(R.id.order_service_style);
		// 初始化图标等控件
		ivStoreIcon = (ImageView)findViewById(R.id.store_icon);
		tvStoreName = (TextView)findViewById(R.id.store_name);
		tvCoupon = (TextView)findViewById(R.id.tv_coupon);
		cbWeiXin = (CheckBox)findViewById(R.id.cb_weixin);
		cbZhiPay = (CheckBox)findViewById(R.id.cb_zhi_fu_bao);
		tvOrderMoney = (TextView)findViewById(R.id.tv_order_money);
		LinearLayout llWeiXin = (LinearLayout)findViewById(R.id.ll_weixin_content);
		LinearLayout llApliy = (LinearLayout)findViewById(R.id.rl_aplipy_content);
		llWeiXin.setOnClickListener(this);
		llApliy.setOnClickListener(this);
		tvCoupon.setOnClickListener(this);
		rbServiceStar = (RatingBar)findViewById(R.id.store_star);
		Button btCommitOrder = (Button)findViewById(R.id.bt_commit_order);
		btCommitOrder.setOnClickListener(this);
		// Each payment row checks its own box, clears the other and sets payMethod (0 WeChat, 1
		// Alipay), so the two boxes act as a radio pair; payMethod stays -1 until a row is tapped.
		llWeiXin.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cbWeiXin.setChecked(true);
				cbZhiPay.setChecked(false);
				payMethod = 0;
			}
		});
		llApliy.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				cbWeiXin.setChecked(false);
				cbZhiPay.setChecked(true);
				payMethod = 1;
			}
		});
	}

	/**
	 * @Description:TODO 显示是否放弃支付的Dialog
	 */
	private void showGiveUpPaymentDialog()
	{
		// The positive button, labelled cancel, only closes the dialog; the negative button,
		// labelled confirm, abandons payment.
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage("是否放弃支付");
		builder.setIcon(R.drawable.app_name);
		builder.setPositiveButton("取消", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{

			}
		});
		builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Leaving goes to the main tab screen without any payment request.
				JDBUtil.gotoActivity(mContext, MainTabFragmentActivity.class);
			}
		});
		builder.create().show();
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		// 优惠券
		case R.id.tv_coupon:
			// Only orders that allow coupons open the picker; the others see an information
			// dialog.
			if(mOrderWeixin.OrdeIsNorCompouns)
			{
				getCompoun();
			}else {
				showUseCompounsState();
			}
			break;
		// 提交订单
		case R.id.bt_commit_order:
			// A total of 0 blocks online payment; for example a 100 service with a 120 coupon is
			// clamped to 0 in onActivityResult and gets the pay-in-store toast. With no method
			// chosen (-1), the user is asked to pick one.
			if(payMethod == 1)
			{
				if(TotalPrice == 0)
				{
					showToast(1, "这条订单，请您直接去我们店内消费");
				}else {
					getApliyParamter();
				}
				
			}else if(payMethod == 0)
			{
				if(TotalPrice == 0)
				{
					showToast(1, "这条订单，请您直接去我们店内消费");
				}else {
					getOrderParamter(mOrderWeixin);
				}
			
			}else
			{
				showToast(1, "亲，选择一个支付方式");
			}
			break;
		default:
			break;
		}
	}
	
	private void showUseCompounsState()
	{
		// Information dialog only; its confirm button just closes it.
		AlertDialog alertDialog = CompatibleUtils.getInstance().buildHoloThemeDialog(mContext).setMessage("暂无可用优惠券")
				.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
					}
				}).create();

		ShowUtil.showDialog(alertDialog, mContext);
	}
	
	
	
	/**
	 * @Description:TODO 进入到优惠券界面
	 */
	public void getCompoun()
	{
		// Sends the service id matching maintStyle so the coupon screen can filter its list; a
		// maintStyle outside 0 to 5 sends no maintId.
		Intent intent = new Intent(mContext, AvailableCouponActivity.class);
		switch(maintStyle)
		{
		case 0:
			intent.putExtra("maintId", "f38aaf7466254f69861393ab604f5a8c");
			break;
		case 1:
			intent.putExtra("maintId", "7191ff5bc70341b9b7505c366e78fcfe");
			break;
		case 2:
			intent.putExtra("maintId", "f51f6dec61e0409989faf78b95506ebd");
			break;
		case 3:
			intent.putExtra("maintId", "e975fec30a744287949d17be8352aa80");
			break;
		case 4:
			intent.putExtra("maintId", "540f8ef2291b4d39a05e18363242b0c7");
			break;
		case 5:
			intent.putExtra("maintId", "5eaf0d21dfb046b4a3705736a68cb3cc");
			break;
		default:
			break;
		}
		// The chosen coupon arrives in onActivityResult, which checks neither requestCode nor
		// resultCode and treats any result that carries data as a coupon choice.
		startActivityForResult(intent, 10);
	}
	
	



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// A null data intent leaves the price and coupon unchanged.
		if(data != null)
		{
			Bundle boundle = data.getBundleExtra(SharePreferceConfig.IS_COMPUN_BOUNDLE);
			// The returned bundle must hold a CompuonDetailInfo under "useCompoun".
			CompuonDetailInfo compuonDetailInfo = (CompuonDetailInfo)boundle.getSerializable("useCompoun");
			componPrice = compuonDetailInfo.CompounServiceMoney;
			compounId = compuonDetailInfo.CompounId;
			mOrderWeixin.CompounId = compounId;
			mOrderWeixin.CompounPrice = componPrice;
			// When the flag is true, TotalPrice is first reset to the original order amount so a
			// new coupon replaces the old one rather than stacking; for example a 100 order with a
			// 30 coupon shows 70, and a later 20 coupon gives 100 - 20 = 80.
			boolean mClickCompoun = data.getBooleanExtra(SharePreferceConfig.IS_CLICEK_COMPOUN, false);
			if(mClickCompoun)
			{
				TotalPrice = mOrderWeixin.OrderWorkeyMoney;
			}
			// A coupon larger than the order clamps the price to 0, and onClick then refuses
			// online payment.
			double orderPrice = TotalPrice - componPrice;
			// 如果优惠券超过了订单的金额就将订单全部免去
			if(orderPrice < 0)
			{
				orderPrice = 0;
				tvOrderMoney.setText(orderPrice + "");
				TotalPrice = orderPrice;
				tvOrderMoney.setText(TotalPrice + "");
			}else
			{
				// Truncates to two decimals through the string form rather than rounding: a
				// difference printed as 37.655 has length 6 and point index 2, 6 - 2 = 4 > 2, so
				// substring(0, 5) gives 37.65, while 70.5 gives 4 - 2 = 2 and is kept as it is.
				String morderprice = String.valueOf(orderPrice);
				// 得到点的位置
				int pointIndex = morderprice.indexOf(".");
				// 小数超过两位时截取到两位
				if((morderprice.length() - pointIndex) > 2)
				{
					TotalPrice = Double.parseDouble(morderprice.substring(0, pointIndex + 3));
					tvOrderMoney.setText(TotalPrice + "");
				}else
				{
					TotalPrice = Double.parseDouble(morderprice);
					tvOrderMoney.setText(TotalPrice + "");
				}
			}
		}
	}




	// //////////////////////打开支付宝

	private static final int SDK_PAY_FLAG = 1;
	/**
	 * what codes that handleMessage tells apart.
	 */
	private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Created as a field while the activity is constructed on the main thread, so handleMessage
	 * runs on the UI thread and can show toasts for the result posted by the pay thread.
	 */
	private Handler mHandler = new Handler()
	{

		public void handleMessage(android.os.Message msg)
		{
			switch(msg.what)
			{
			case SDK_PAY_FLAG:
			{
				// The raw SDK string is parsed. Status 9000 shows success and goes to the main
				// tab, 8000 only reports that the result is still being confirmed and stays on
				// this screen, and any other status is shown as a failure.
				PayResult payResult = new PayResult((String)msg.obj);
				payResult.getResult();
				String resultStatus = payResult.getResultStatus();

				// 判断resultStatus 为9000则代表支付成功
				if(TextUtils.equals(resultStatus, "9000"))
				{
					Toast.makeText(ServiceOrderSrueActivity.this, "支付成功", Toast.LENGTH_SHORT).show();
					JDBUtil.gotoActivity(mContext, MainTabFragmentActivity.class);
				}else
				{
					// “8000”代表支付结果还在等待确认
					if(TextUtils.equals(resultStatus, "8000"))
					{
						Toast.makeText(ServiceOrderSrueActivity.this, "支付结果确认中", Toast.LENGTH_SHORT).show();

					}else
					{
						// 其他值就判断为支付失败
						Toast.makeText(ServiceOrderSrueActivity.this, "支付失败", Toast.LENGTH_SHORT).show();

					}
				}
				break;
			}
			case SDK_CHECK_FLAG:
			{
				// Shows the check result carried in msg.obj as text.
				Toast.makeText(ServiceOrderSrueActivity.this, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
				break;
			}
			default:
				break;
			}
		}
	};




	private void OpenApliyPay()
	{
		// The amount is the coupon-adjusted TotalPrice, and the description is a fixed text.
		String orderInfo = AliplyCreatInfo.getOrderInfo(mOrderWeixin.OrderServiceName, "是个不错的商品",
				String.valueOf(TotalPrice), mOrderWeixin.OrderNo);
		// 对订单做签名
		String sign = AliplyCreatInfo.sign(orderInfo);
		// UTF-8 is a charset every Java platform must support, so the catch only prints a stack
		// trace and would leave the sign unencoded.
		try
		{
			// 仅需对sign 做URL编码
			sign = URLEncoder.encode(sign, "UTF-8");
		}catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}

		// 完整的符合支付宝参数规范的订单信息
		final String payInfo = orderInfo + "&sign=\"" + sign + "\"&" + AliplyCreatInfo.getSignType();

		// PayTask.pay blocks until the user finishes, so it runs on a new thread, and its result
		// string goes back to mHandler as SDK_PAY_FLAG.
		Runnable payRunnable = new Runnable()
		{

			@Override
			public void run()
			{
				// 构造PayTask 对象
				PayTask alipay = new PayTask(ServiceOrderSrueActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo);

				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 在子线程中调用支付
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}










	
	// /////////////////////////////////////////////////////////
	// 向自己的服务端请求
	// /////////////////////////////////////////////////////////
	// 向阿里支付的服务端请求参数
	private void getApliyParamter()
	{
		// The loading dialog stays up until either the response or the error listener cancels it.
		startLoadingDialog();
		AplyParamterRequest request = new AplyParamterRequest(Request.Method.POST, NetworkConfig.getAplyParamterUrl(),
				new Response.Listener<JDBResponse>()
				{

					@Override
					public void onResponse(JDBResponse response)
					{
						cancelLoadingDialog();
						// A result that failed to parse is replaced by a parse-error result, so
						// parserAplyData and the warning toast still get an object.
						AplyParamterResult result = (AplyParamterResult)response.getResult();

						if(result == null)
						{
							result = new AplyParamterResult();
							result.setToDataParsedError();
						}
						parserAplyData(result);

						if(!result.isSuccessfulRequest())
						{
							showWarningToast(result);
						}
					}
				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{
						cancelLoadingDialog();
						AplyParamterResult result = new AplyParamterResult();
						result.setToNetworkError();
						showWarningToast(result);
					}
				});
		// Only the order id, order number and coupon are sent; the amount that Alipay charges is
		// built locally from TotalPrice in OpenApliyPay.
		request.addParam("id", mOrderWeixin.OrderId);
		request.addParam("orderNo", mOrderWeixin.OrderNo);
		request.addParam("couponsId", mOrderWeixin.CompounId);
		request.addParam("couponPrice", mOrderWeixin.CompounPrice + "");
		sendRequest(request);
	}
	

	protected void parserAplyData(AplyParamterResult result)
	{
		// Only code "1000" opens Alipay; for any other code nothing happens here, and the caller
		// shows a warning if the request was not successful.
		if("1000".equals(result.code))
		{
			// 打开支付宝
			OpenApliyPay();
			

		}
	}

	// /////////////////////////////////////////////////////////
	// 向自己的服务端请求订单的详情
	// /////////////////////////////////////////////////////////

	private void sendOrderRequest(String userId, String maintId, String storeId)
	{
		// Creates the order for a newly chosen service; the reply is handled in parserData.
		startLoadingDialog();
		OrderDetailRequest request = new OrderDetailRequest(Request.Method.POST, NetworkConfig.getOrderDetailUrl(),
				new Response.Listener<JDBResponse>()
				{

					@Override
					public void onResponse(JDBResponse response)
					{
						cancelLoadingDialog();
						// On a null response or a network error the order id and number stay unset
						// in mOrderWeixin.
						if(response != null)
						{
							OrderDetailResult result = (OrderDetailResult)response.getResult();
							parserData(result);
						}

					}
				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{
						JDBLog.e(error.toString());
						cancelLoadingDialog();
					}
				});

		request.addParam("token", userId);
		request.addParam("serviceId", maintId);
		request.addParam("shopId", storeId);
		// couponPrice, paycordMethod and goodsNumber are sent as fixed values, and orderMoney is
		// the full service price.
		request.addParam("couponPrice", 0);
		request.addParam("paycordMethod", 3);
		request.addParam("orderMoney", mSmallService.MaintMoney + "");
		request.addParam("goodsNumber", 1);
		request.addParam("carBrand", carInfo.BRANDID);
		request.addParam("carModel", carInfo.CARTYPEID);
		request.addParam("carType", carInfo.CARYEARID);

		sendRequest(request);
	}

	protected void parserData(OrderDetailResult result)
	{
		// 得到请求后返回的结果；回应解析失败时 result 为空
		if(result != null && "1000".equals(result.code))
		{
			// Copies the new order's id and number into mOrderWeixin so that both payment requests
			// can send them, and shows the order number.
			info = new OrderDetailInfo();
			info.OrderId = result.datas.id;
			info.OrderNo = result.datas.orderNo;
			info.OrderServiceId = result.datas.serviceId;
			info.OrderShopId = result.datas.shopId;
			info.OrderUserId = result.datas.userId;
			tvOrderDetail.setText(info.OrderNo);
			mOrderWeixin.OrderId = info.OrderId;
			mOrderWeixin.OrderNo = info.OrderNo;
			mOrderWeixin.OrderServiceName = mSmallService.MaintName;
			mOrderWeixin.OrderWorkeyMoney = mSmallService.MaintMoney;
		}else
		{
			// Any result other than code "1000", including null, shows a network-error toast.
			showToast(1, "网络异常");
		}
	}

	// 向自己的服务端请求参数
	private void getOrderParamter(OrderWeiXinParamter mOrderWeixin)
	{

		// Unlike the Alipay path, this request shows no loading dialog.
		OrderParamterRequest request = new OrderParamterRequest(Request.Method.POST, NetworkConfig.getOrderParamterUrl(),
				new Response.Listener<JDBResponse>()
				{
					// 得到微信客户服务器的返回值
					@Override
					public void onResponse(JDBResponse response)
					{
						// A null result is turned into a parse-error result so that processData
						// and the warning still run.
						OrderParamterResult result = (OrderParamterResult)response.getResult();
						if(result == null)
						{
							result = new OrderParamterResult();
							result.setToDataParsedError();
						}
						processData(result);
						if(!result.isSuccessfulRequest())
						{
							showWarningToast(result);
						}

					}
				}, new Response.ErrorListener()
				{

					@Override
					public void onErrorResponse(VolleyError error)
					{
						// A network failure builds a BrandCarInitResult only so that
						// showWarningToast has a result to display.
						BrandCarInitResult result = new BrandCarInitResult();
						result.setToNetworkError();
						showWarningToast(result);
					}
				});
		request.addParam("id", mOrderWeixin.OrderId);
		request.addParam("orderNo", mOrderWeixin.OrderNo);
		request.addParam("goodsName", mOrderWeixin.OrderServiceName);
		// amountPayable is the coupon-adjusted TotalPrice, which the Alipay parameter request does
		// not send.
		request.addParam("amountPayable", TotalPrice + "");
		request.addParam("couponsId", mOrderWeixin.CompounId);
		request.addParam("couponPrice", mOrderWeixin.CompounPrice + "");
		request.addParam("spBillCreateIP", "192.168.1.88");
		sendRequest(request);
	}

	protected void processData(OrderParamterResult result)
	{
		// 得到签名和预支付的订单Id
		if("1000".equals(result.code))
		{
			// The six values from the reply become the PayReq fields in openWeiXinPay; any code
			// other than "1000" shows the maintenance toast.
			prepay_id = result.appdatas.prepayid;
			sign = result.appdatas.sign;
			noncestr = result.appdatas.noncestr;
			timestamp = result.appdatas.timestamp;
			appid = result.appdatas.appid;
			partnerid = result.appdatas.partnerid;
			// 打开微信
			openWeiXinPay(prepay_id, sign, noncestr, timestamp, appid, partnerid);
		}else
		{
			showToast(1, "服务器哥哥维护中。。。");
		}
	}

	// 打开微信

	private void openWeiXinPay(String prepay_id, String sign, String noncestr, String timestamp, String appid,
			String partnerid)
	{
		// Every field is passed through as the server returned it; only packageValue is a fixed
		// literal.
		request.appId = appid;
		request.partnerId = partnerid;
		request.prepayId = prepay_id;
		request.packageValue = "Sign=WXPay";
		request.nonceStr = noncestr;
		request.timeStamp = timestamp;
		request.sign = sign;
		msgApi.sendReq(request);
	}
	
	// 点击后退键和按钮
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) 
	{
		// The back key is consumed and opens the give-up dialog, so the screen never closes
		// directly; other keys get the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showGiveUpPaymentDialog();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
