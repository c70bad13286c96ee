/*
 * Central table of string keys, plus a few int and boolean constants, shared by code that saves
 * values or passes them between components. The final String keys are compile-time constants, so
 * other classes embed their literal values; changing one means every class that uses it must be
 * rebuilt. Each key string here is distinct, so no two constants address the same stored entry.
 */
package com.sytalia.jyxca.business.domain;

public class SharePreferceConfig {

	public static String IS_USER = "isUser";
	/**
	 * 申请有关信息
	 */
	public static String IS_SERVICE_ORDER = "ServiceOrder";
	public static String IS_CLICEK_COMPOUN = "clickCompoun";
	//////////////////////////////////////////////////////////////////////////
	/////////////////// 首页相关的//////////////////////////////////////
	public static final String IS_REGISTER_PAGER = "registerPager"; // 是否已经代码执行注册的页面第三页
	////////////////////////////////////////////////////////////////////

	//////////// 保养/////////////////////
	public final static String IS_MAINT_ID = "maintId";
	public final static String IS_CAREID = "carId";
	public final static String LONGITUDE = "longitude";
	public final static String IS_SMALL_MAITAIN = "isSmallMatain";
	public final static String IS_Store_MAITAIN = "isStore";
	////////////////////////////////////////////////////////////////
	public final static String IS_UPLOAD_IMAGE = "isUpLoadImage";
	public final static String FILE_PATH = "filePath";
	public final static String DIMENSIONALITY = "dimensionality";

	////////////////////////////////////////////////////////
	/**
	 * 添加用户信息
	 */
	public final static String USER_NAME = "Usernaem";
	public final static String SEX_INDEX = "indexSexChoice";
	public final static String IS_FIND_PASSWORD = "findPassword";
	public final static String ORDER_BUNDLE = "order_bundle";
	public final static String ORDER_OBJECT = "orderDetail";
	public final static String IS_LOGIN_VERFICAL = "loginVerfical";
	public final static String IS_LOCATION = "locationIndex"; // 主页
	public final static String IS_City_Index = "cityIndex"; // 城市位置
	//////// 车型判断////////////////
	public final static String IS_LOVE_CAR_DOCUMENT = "isLoveCarDocument";
	public final static String SHARE = "SHARE";
	public final static String SmallMatain = "SmallMatain";
	/**
	 * A boolean constant rather than a key; as a compile-time constant, any branch testing it is
	 * fixed when compiling.
	 */
	public final static boolean IS_LOVER_CAR = true;
	public final static String IS_LOVE_CAR_DETAIL = "isLoverCarDetail";
	public final static String IsAdUrl = "adUrl";
	public final static String IS_VERFICAL_P0HONE = "isVerficalCode"; // 获取验证码
	public final static String SERVICE_STYLE = "serviceStyle"; // 服务模式

	/**
	 * The login-prefixed keys name the saved state of the signed-in user. USER_SEX belongs with
	 * them, since its stored value carries the same loginUser prefix.
	 */
	public final static String LOGIN_STATE = "loginState";
	public final static String LOGIN_IMGAE = "loginImage";
	public final static String LOGIN_TELPHONE = "loginTelphone";
	public final static String LOGIN_USERNickNAME = "loginUserNickname";
	public final static String LOGIN_USERWORD = "loginUserword";

	public final static String LOGIN_USERTYPE = "loginUserType";
	public final static String USER_SEX = "loginUserSex";
	public final static String SERVICE_STYLE_INDEX = "styleIndex";
	public final static String SERVICE_LOVE_CAR = "loveCarStyle"; // 车型
	public final static String IsPlayGamesUrl = "playGames";
	public final static String IS_USER_ID = "userId";

	public final static String IS_REGISTER = "isgister"; // 注册
	public final static String IS_SEND_CODE = "sendCode"; // 验证码

	public final static String IS_LOVE_CAR_BUNDLE = "isLoveCarBundle";

	//////////////// 编辑订单相关的//////////
	public final static String IS_ORDER = "payOrder";
	public final static String IS_USE_COPOUN = "useCompoun";
	public final static String IS_LOVE_ORDER = "isLoveOrder";
	public final static String COUMPON_PRICE = "compounPrice";
	public static final String IS_COMPUN_BOUNDLE = null;

	////////////// 服务店铺的相关信息...........////////////

	public final static String STORE_BUNDLE = "storeBundle";
	public final static String STORE_INFO = "storeInfo";
	public final static String MAP_ADDRESS = "storeMapAddress";
	/**
	 * Service content codes 0 to 5, each distinct. CONTENT_BIG_MAITAIN is 0 and
	 * CONTENT_SAMLL_MAITAIN is 1, so the declaration order here is not the numeric order, and
	 * comparisons should use the constants.
	 */
	public final static int CONTENT_SAMLL_MAITAIN = 1;// 小保养
	public final static int CONTENT_BIG_MAITAIN = 0;// 大保养
	public final static int CONTENT_CLEAR_CAR = 2; // 外表清洗
	public final static int CONTENT_CHANGE_BATTARY = 3; // 更换蓧电池
	public final static int CONTENT_CAHNGE_SHARK = 4; // 更换刹车片
	public final static int CONTENT_INNER_CLEAR = 5; // 内饰清洗

}
