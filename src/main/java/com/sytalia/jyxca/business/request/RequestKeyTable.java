/*
 * Holds string keys for request parameters and header fields, loosely grouped by feature, plus
 * shared values such as the text forms of true and false. Every field is a public static String
 * and all but two are final; the final ones are compile-time constants that Java copies into each
 * class reading them, so a changed value reaches a caller only once that caller is recompiled.
 * Several names hold the same key string, so two constants can address one parameter, and keys are
 * exact text in which case matters.
 */
package com.sytalia.jyxca.business.request;

/**
 * 进行网络请求时所有key常量的定义
 *
 */
public class RequestKeyTable {

    /**
     * The key "loanMemberID" differs from MEMBER_ID's "memberID", so filling one never sets the
     * other.
     */
    public static final String LOAN_MEMBER_ID = "loanMemberID" ;     //借款人ID
    public static final String LEND_OUT_VERIFICATION = "lendOutVerification" ;


    /**
     * Text forms of true and false for string-valued parameters; compare with equals, not ==, when
     * reading them back.
     */
    public final static String TRUE = "true";
    public final static String FALSE = "false";

    /**
     * Holds "userPwd", the same string as LOGIN_PASSWORD further down, so both names address one
     * parameter.
     */
    public final static String OLD_PASSWORD = "userPwd";
    public final static String NEW_PASSWORD = "newPwd";
    //   验证码
    public final static String VERIFICATION_CODE = "verificationCode";
    public static final String MOBILE = "mobile";// 登陆手机号
    public final static String FLAG = "flag";
    public final static String AMOUNT = "amount";
    /**
     * The key "desc" is also the descending value named in the SORTTYPE note, so the same text can
     * act as a key here and as a value there.
     */
    public final static String DESC = "desc";
    public static final String SORTTYPE = "sortType";//降序排列:desc;
    public static final String TRANSFER_INFO = "transferInfo";
    public final static String TRANSFER = "transfer";
    public static final String MOBILES = "mobiles";
    public static final String PAGE = "page";
    public static final String ROWS = "rows";
    public final static String CONTENT = "content";
    /**
     * MOBILES_TOKEN and TOKEN both hold "token"; put into one Map, the later put replaces the
     * earlier value because the keys are equal.
     */
    public final static String MOBILES_TOKEN = "token";
    /**
     * One of three names for "telPhone", along with LOGIN_TELEPHONE and PHONE_NUMBER below, so all
     * three address the same parameter.
     */
    public final static String MOBILES_CODE = "telPhone";
    public static final String VERSION = "version";
    public final static String MEMBER_ID = "memberID";
    public final static String ACCESS_TOKEN = "accessToken";
    /**
     * The constant name and its key differ: the key is "spBillCreateIP", so search by value when
     * matching a field name from a payload.
     */
    public static final String IP_ADDRESS = "spBillCreateIP";

    public final static String CHANNEL = "channel";
    public final static String BLOCK_ID = "blockId";
    public final static String ALLOW_NAME = "allowName";// 是否允许
    public final static String ALLOW_PHONE = "allowPhone";// 是 否允许 自己的手机号被查找

    public static final String POSITION = "position";// 参数

    public final static String SOURCE = "source";//：客户端来源（注册来源） 1：安卓
    public final static String ALLOW_WATCH_ME = "allowWatchMe";// 是否允许 别人关注自己
    public final static String FRIEND_STATUS = "friendStatus";// 关注用户的 状态
    public final static String WATCH_HIM = "watchHim";// 是否关注对方 true 否 false
    public final static String FRIEND_ID = "friendID";// 好友的id
    public static final String TRIGGER_TYPE = "triggerType";//点赞的triggerType
    public final static String FRIEND_ID_LIST = "friendIDList";// 好友的id


    public final static String LOGIN_PASSWORD = "userPwd";
    /**
     * These keys are positional, "param1" and "param2"; the strings say nothing of the content, so
     * the calling code alone fixes what each carries.
     */
    public final static String LOGIN_PARAM = "param1";
    public final static String PARAM = "param2";
    /**
     * LOGIN_PUSH_ID and PUSH_ID are two names for the single key "pushId".
     */
    public final static String LOGIN_PUSH_ID = "pushId";
    public final static String PUSH_ID = "pushId";

    /**
     * Rate, amount and term ranges each use two keys, one per bound: Min and Max for rate and
     * amount, Start and End for term.
     */
    public static final String BORROW_RATE_MIN = "borrowRateMin";//借款利率
    public static final String BORROW_RATE_MAX = "borrowRateMax";//借款利率

    public static final String BORROW_AMOUNT_MIN = "borrowAmountMin";//借款金额
    public static final String BORROW_AMOUNT_MAX = "borrowAmountMax";//借款金额

    public static final String BORROW_TERM_START = "borrowTermStart";//借款期限
    public static final String BORROW_TERM_END = "borrowTermEnd";// 借款期限

    /**
     * 注册所用常量
     */

    public static final String LOGIN_TELEPHONE = "telPhone";
    /**
     * Same "telPhone" value as LOGIN_TELEPHONE above and MOBILES_CODE earlier.
     */
    public static final String PHONE_NUMBER = "telPhone";
    public static final String APP_KEY = "appKey";
    public static final String START = "start";
    public static final String MAXID = "maxID";
    public static final String LNG = "lng";
    public static final String LAT = "lat";
    public static final String REGISTER_CODE = "validCode";
    public static final String TERM = "term";
    public static final String RATE = "rate";
    public static final String AMOUNT_INPUT = "amountInput";

    public static final String DEVICE_TYPE = "deviceType";
    public static final String PASSWORD_TYPE = "passwordType";


    public static final String DYNAMIC_PASSWORD = "dynamicPassword";
    public static final String DYNAMIC_ID = "dynamicID"; // 获取动态密码时所需dynamicID

    //请求头里面的
    public static final String REQUEST_HEAD = "requestHead";
    public static final String TOKEN = "token";
    public static final String MEMBER_NAME = "memberName";
    public static final String UDID = "udid";
    public static final String MEMBER_IDENTITY = "memberIdentity";	//用户类型	借款 1，投资 2
    public static final String PLATFORM = "platform";// 客户端平台 	安卓 1，IOS 2，H5 3
    public static final String CLIENT_VERSION = "clientVersion";// 客户端版本
    public static final String NETWORK = "network";          //联网方式	 	wifi，4g，3g，2g，other
    public static final String SYSTEM_VERSION = "systemVersion";// 系统版本
    public static final String PHONE_TYPE = "phoneType";//手机型号
    public static final String CHECK_CODE = "checkCode"; 	//通讯校验	消息id+平台+token
    public static final String USER_NAME = "userName";// 用户名
    public static final String BORROW_AMOUNT = "borrowAmount";// 借款金额范围
    public static final String BORROW_TERM = "borrowTerm";
    public static final String EARNINGS = "earnings";// 年化收益率
    public static final String MESSAGE = "message";



    public static final String BORROW_RATE = "borrowRate";// 年化收益率

    /**
     * Spelled all in lower case, unlike the camelCase keys around it; MAX_CHARGE and ACTIVITY_PATH
     * follow the same pattern. String.equals is case-sensitive, so the letters must stay exactly
     * as written.
     */
    public static final String RESELL_TYPE = "reselltype";
    public static final String CAR_BRAND = "carBrand";// 车品牌
    /**
     * Names and keys cross over here: CAR_STYLE holds "carModel", CAR_YEAR holds "carType", and
     * CARTYPE further down holds "typeId".
     */
    public static final String CAR_STYLE = "carModel";// 车型号
    public static final String CAR_YEAR = "carType";// 车的年份


    public final static String SERVICETYPE = "serviceType";//服务类型
    public final static String SERVICE_ID = "serviceId";

    public static final String SUBSCRIBE_SETTING_ITEM = "subscribeSettingItem";
    /**
     * ORDER_NUMBER and ORDER_NO both hold "orderNo", so either can be used for the same parameter.
     */
    public final static String ORDER_NUMBER = "orderNo";// 订单编号

    public static final String TRANSFER_TO = "transferTo";
    public static final String TRANSFER_AMOUNT = "transferAmount";
    public static final String CARTYPENO = "carTypeNo";
    public static final String CARYEARNO = "carYearNo";
    public static final String GOODS_NAME = "goodsName";
    public static final String GOODS_NUMBER = "goodsNumber";
    public static final String CARTYPE = "typeId";
    public static final String TAGS = "tags";
    public static final String ORDER_NO = "orderNo";
    /**
     * Upper-case "ID" and the "id" held by ORDER_CANCLE_ID and ORDER_PARAMTER_ID are different
     * keys under case-sensitive comparison.
     */
    public static final String ID = "ID";
    public static final String MAX_CHARGE = "maxcharge";
    public static final String DIALOG_TIP = "dialogTip";
    /**
     * Single-letter key; SCREEN_WIDTH further down is the matching "w".
     */
    public static final String SCREEN_HEIGHT = "h";
    public static final String IN_BACKGROUND = "inBackground";
    public static final String LAUNDRY_UUID = "laundryUuid";
    /**
     * The key is "paycordMethod"; it does not follow the constant name, so look it up rather than
     * derive it.
     */
    public static final String PAY_METHOD = "paycordMethod";
    /**
     * JSON_STR and CURRENT_INDEX hold keys that start with a capital letter, "JsonStr" and
     * "CurrentIndex", unlike most keys here.
     */
    public static final String JSON_STR = "JsonStr";
    public static final String PICID = "picId";
    public static final String PARAMS = "params";
    public static final String IS_END = "isEnd";
    public static final String SCREEN_WIDTH = "w";
    public static final String CURRENT_INDEX = "CurrentIndex";
    public static final String REMARK = "remark";
    public static final String REMOVE_IDS = "removeIDs";
    public static final String IMAGES = "images";
    public static final String RATE_NEW = "rateNew";
    public static final String SOURCE_ID = "sourceId";
    public static final String PROXY_TYPE = "proxyType";
    public static final String CARD_NUMBER = "cardNumber";
    /**
     * FILE and File are separate fields, told apart by case, that hold the same key "file".
     */
    public static final String FILE = "file";
    public static final String File = "file";
    public static final String ICON = "icon";
    public static final String REMARK_NAME = "remarkName";
    public static final String PASSWORD = "password";
    /**
     * "platForm" differs from PLATFORM's "platform" only by a capital F, so the two are distinct
     * keys.
     */
    public static final String PLATFOREM = "platForm";
    public static final String NAME = "name";
    /**
     * Same "phoneType" key as PHONE_TYPE in the header group.
     */
    public static final String PHONE_STYLE = "phoneType";
    public static final String PHONE_VENDOR = "phoneVen";
    public static final String LOANABLE_AMOUNT = "loanableAmount";
    /**
     * The field name starts with a lower-case l, and references must spell it exactly so.
     */
    public static final String lOAN_AMOUNT = "loanAmount";
    public static final String CARD_TAIL_NUMBER = "cardTailNumber";
    public static final String RELEASE_TYPE = "releaseType";
    public static final String TIME_LIMIT = "timeLimit";
    public static final String TRADE_PASSWORD = "tradePassword";
    public static final String TAG = "tag";
    public static final String PAY_MODE = "payMode";//	在线支付、提前还款）       支付方式    	0：在线支付；（在线支付）
    public static final String ORDER_ID = "orderID";//		借款id
    public static final String PAY_TYPE = "payType";//(全额还款、部分还款)		支付类型			1：全额还款；
    public static final String BALANCE = "balance";//	可用余额
    public static final String WITHDRAW_AMOUNT = "withdrawAmount";//		可提现金额
    public static final String BANK_NAME = "bankName";
    public static final String RECHARGE_AMOUNT = "rechargeAmount";//		充值金额
    public static final String CARD_TYPE = "cardType";//    		借记卡: 1； 信用卡：2
    public static final String CARD_ID = "cardID";//   	银行卡号，后四位
    public static final String DRAW_BACK_MONEY_Reason = "refundReason";//退款原因  参数名：	refundReason
    public static final String FILTER_TYPE = "filterType";
    public static final String TRADE_CHECK_CODE = "tradeCheckCode";// 支付密码验证码
    public static final String TRADE_TYPE = "tradeType";//  2短信验证码，1邮箱验证码
    public static final String ORDER_DRAW_MONEY = "refundFee";//	     欲退款金额
    public static final String ORDER_DETAIL_MONEY = "orderMoney";//	     //订单金额 参数名：	orderMoney
    public static final String TRADE_STATE = "tradeState"; //		返回【1：正常；2.失败】

    /**
     * ORDER_MONEY holds "amountPayable"; the "orderMoney" key belongs to ORDER_DETAIL_MONEY above.
     */
    public static final String ORDER_MONEY = "amountPayable";//		应付款
    public static final String PAY_ID = "payID";//		第三方返回标识
    public static final String ORDER_STATUES = "orderStatus";//	    订单状态
    public static final String PAY_STATUS = "payStatus";//	     支付状态
    public static final String TRANSACTION_STATUS = "transactionStatus";//	     交易状态
    /**
     * Snake-case key, as is ACTIVITY_SOURCE's "activity_source"; both break from the camelCase
     * used elsewhere and must keep the underscore.
     */
    public static final String ACTUAL_MONEY = "actual_money";//	     实付款



    public static final String BRANDNO = "brandNo";//品牌编号
    public static final String BRANDID = "brandId";//品牌Id
    public static final String DAY_RATE = "dayRate";
    public static final String RETURN_CODE = "returnCode";
    public static final String RETURN_USER_MESSAGE = "returnUserMessage";

    public static final String ACTIVITY_PATH = "activitypath";

    //登录验证
    public static final String LOGIN_VERIFICATION = "loginVerification";
    /**
     * Unlike every other field here these two are not final, so they are plain static variables:
     * any code can reassign them for the whole process, readers see the current value, and they
     * cannot serve as switch case labels.
     */
    public static String PARAMETER_NAME = "parameterName";
    public static String PARAMETER_VALUE = "parameterValue";
    public static final String ACTION = "action";
    public static final String SHOP_ID = "shopId";

    public static final String PRODUCT_ID = "productID";//product
    public static final String PRODUCT_TYPE = "productType";//product
    /**
     * ORDER_CANCLE_ID and ORDER_PARAMTER_ID both hold "id", so they name one parameter.
     */
    public static final String ORDER_CANCLE_ID = "id";
    public static final String PRODUCT_CODE = "productCode";
    /**
     * COMPOUN_PRICE and COUPON_PRICE share "couponPrice", while COMPOUN_TYPE and COMPOUN_ID below
     * use the plural prefix "coupons".
     */
    public static final String COMPOUN_PRICE = "couponPrice";
    public static final String COUPON_PRICE = "couponPrice";
    public static final String ACTIVITY_SOURCE = "activity_source";
    public static final String COMPOUN_TYPE = "couponsType";
    public static final String COMPOUN_ID = "couponsId";
    public static final String UP = "up";
    public static final String DOWN = "down";

    public static final String INTRERVAL_SIGN = "intervalSign";//右侧滑动方向
    public static final String ORDER_PARAMTER_ID = "id";

    public static final String IMGS = "imgs";

    public static final String TYPE = "type";
    public static final String STATUS = "status";
    public static final String YEAR = "year";
    public static final String KEYWORD = "keyword";
    public static final String PRIVATE_KEY = "privateKey";
    public static final String BLACK_BOX = "blackBox";
    public static final String CLEAR = "clear";
    public static final String EFFECTIVE_TIME = "effectiveTime";
}
