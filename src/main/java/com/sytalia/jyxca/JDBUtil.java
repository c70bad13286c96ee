/*
 * Static helpers for an Android app, in two groups. Lookups of the debug flag, screen DPI, version
 * name, channel id and device id read a Context that appStart stores in a static field. The
 * version, channel and device id results are cached in static fields after the first successful
 * lookup. appStart must run first, because getDPI and getVersionName use the context without a
 * null check. The rest are stateless: Gson JSON conversion, Base64 decoding, timestamp and money
 * formatting, regex checks for phone and ID-card numbers, dp-to-px conversion and Activity launch
 * shortcuts.
 */
package com.sytalia.jyxca;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.google.gson.Gson;
import com.sytalia.jyxca.common.lib.safe.CloseUtil;
import com.sytalia.jyxca.common.lib.safe.JavaTypesHelper;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.Base64;
import com.sytalia.jyxca.util.FileUtils;
import com.sytalia.jyxca.util.JDBMediaFile;
import com.sytalia.jyxca.util.Utils;
import com.sytalia.jyxca.view.time.StringUtil;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 说明:应用层App通用的辅助函数&操作函数
 */
public class JDBUtil {
	/**
	 * Cached device id; once it is non-null, getUDID and getUUID return it without touching
	 * preferences or telephony again.
	 */
	private static String UDID = null;
	/**
	 * Context stored by appStart; while it is null, getPackageName returns an empty string and
	 * isDebuggable() returns false.
	 */
	private static Context mContext;

	/**
	 * Preference key under which getUDID saves the generated device id, so the same id comes back
	 * after a restart.
	 */
	public static final String JDB_UDID = "JDB_UDID";
	public static final String JDB_VERSION = "JDB_VERSION";
    /**
     * Cached versionName; it stays null after a failed lookup, so the next getVersionName call
     * tries again.
     */
    private static String mVersionName = null;
	/**
	 * Cached channel id; it is never null once getChannelIDFromSourceData has run, because a
	 * missing value becomes "unknown".
	 */
	private static String channelId = null;

	/**
	 * Must be called before the context-based lookups below; nothing in this class clears the
	 * stored reference.
	 */
	public static void appStart(Context context){
		mContext = context;
	}

	/**
	 * 是否可调试
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isDebuggable(Context context) {
		boolean debuggable = false;
		if (context == null) {
			debuggable = false;
		} else {
			ApplicationInfo appinfo = context
					.getApplicationInfo();
			// Tests only the FLAG_DEBUGGABLE bit of the manifest flags, so other bits set in flags
			// do not change the result.
			debuggable = (0 != (appinfo.flags & ApplicationInfo.FLAG_DEBUGGABLE));
		}
		return debuggable;
	}

	// 判断现在是否是可测试版
	public static boolean isDebuggable() {
		return isDebuggable(mContext);
	}



	/**
	 * Reads densityDpi from the default display's metrics, for example 480 on an xxhdpi screen; it
	 * uses mContext directly, so it throws if appStart has not run.
	 */
	public static int getDPI() {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		display.getMetrics(metrics);
		return metrics.densityDpi;
	}

	/**
	 * 打开指定类对应的Activity.
	 * @param pContext android.content.Context
	 * @param className Activity.class
	 */
	public static void gotoActivity(Context pContext, Class<?> clazz) {
		Intent intent = new Intent(pContext, clazz);
		pContext.startActivity(intent);
	}

	/**
	 * 打开指定类对应的Activity, 并携带参数.
	 * @param pContext android.content.Context
	 * @param className Activity.class
	 * @param value 参数值
	 */
	public static void gotoActivityWithParams(Context pContext,
                                              Class<?> className, Serializable value) {
		Intent mIntent = new Intent(pContext, className);
		// The receiving Activity must read the extra under the key "params"; the int overload
		// below uses "index" instead.
		mIntent.putExtra("params", value);
		pContext.startActivity(mIntent);
	}

	public static void gotoActivityWithParams(Context pContext,
											  Class<?> className, int value) {
		Intent mIntent = new Intent(pContext, className);
		mIntent.putExtra("index", value);
		pContext.startActivity(mIntent);
	}

	/**
	 * 打开指定类对应的Activity, 并携带参数.
	 * @param pContext android.content.Context
	 * @param className Activity.class
	 * @param value 参数值
	 * @param cardId 未使用
	 */
	public static void gotoActivityWithParams(Context pContext,
                                              Class<?> className, Serializable value, boolean cardId) {
		Intent mIntent = new Intent(pContext, className);
		mIntent.putExtra("params", value);
		pContext.startActivity(mIntent);
	}

	/**
	 * @function 获取上次启动APP时运行的版本号
	 * @return
	 */
	public static String getLastStartAppVersion() {
		// Returns whatever setLastStartAppVersion last stored under JDB_VERSION in shared
		// preferences.
		return SharedPreferencesManager.getInstance().getString(
				JDB_VERSION);
	}

	/**
	 * @function 保存上次启动APP时运行的版本号到内存,主要是保存版本号
	 * @return
	 */
	public static void setLastStartAppVersion(String ver) {
		SharedPreferencesManager.getInstance()
				.setString(JDB_VERSION, ver);
	}

	/**
	 * @function 取当前APP的版本号, 本版本号在AndroidManifest文件中设置.
	 * @return
	 */
	public static String getVersionName() {
		// The package lookup runs only while the cache is empty; if it throws, the exception is
		// logged and null is returned.
		if( mVersionName==null ){
			PackageManager packageManager = mContext.getPackageManager();

			// getPackageName()是你当前类的包名，0代表是获取版本信息
			PackageInfo packInfo = null;
			try {
				packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
				mVersionName = packInfo.versionName;
			} catch (Exception e) {
				JDBLog.detailException(e);
			}
		}
		return mVersionName;
	}

	/**
	 * 取当前APP的包名.
	 * @return
	 */
	public static String getPackageName() {
		String pname = "";
		if (mContext != null) {
			pname = mContext.getPackageName();
		}
		return pname;
	}

	/**
	 * 获取渠道标识:channelId<br/>
	 * @return
	 */
	public static final String getChannelIDFromSourceData() {
		if (channelId == null) {
			// The assets file is read at most once per process, since channelId is non-null
			// afterwards; a null read falls back to "unknown".
			channelId = FileUtils.readFileFromAssets(mContext, "cid.txt");
			if (channelId == null)
				channelId = "unknown";
		}
		return channelId;
	}

	/**
	 * @function 取设备唯一码, 首次由设备信息生成后保存
	 * @return
	 */
	public static final String getUDID() {
		// Lookup order is memory, then shared preferences, then a newly generated id that is
		// written back, so the id stays the same across restarts until the preference is cleared.
		if (UDID == null) {
			UDID = SharedPreferencesManager.getInstance().getString(
					JDB_UDID);
			if (UDID == null) {
				UDID = getUUID(mContext);
				SharedPreferencesManager
						.getInstance().setString(JDB_UDID, UDID);
			}
		}
		return UDID;
	}

	/**
	 * The parameter hides the mContext field; a new id is generated only while UDID is still null,
	 * otherwise the cached value is returned.
	 */
	private static String getUUID(Context mContext) {
		if (UDID == null) {
			try {
				TelephonyManager tm = (TelephonyManager) mContext
						.getApplicationContext().getSystemService(
								Context.TELEPHONY_SERVICE);
				String tmDevice = "null", tmSerial = "null", androidId;
				// Concatenating with "" turns a null result into the text "null", so hashCode
				// below never throws on a missing id. Current platforms refuse both ids to an
				// ordinary app with a SecurityException; they then count as missing too.
				try {
					tmDevice = "" + tm.getDeviceId();
					tmSerial = "" + tm.getSimSerialNumber();
				} catch (SecurityException e) {
				}
				androidId = ""
						+ Settings.Secure.getString(
								mContext.getContentResolver(),
								Settings.Secure.ANDROID_ID);
				// The most significant 64 bits come from the Android id's hash, sign-extended from
				// int; the least significant bits put the device id hash in the upper 32 bits and
				// OR in the serial hash.
				UUID deviceUuid = new UUID(androidId.hashCode(),
						((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
				String uuid = deviceUuid.toString();
				if (uuid != null) {

					// UUID text is 36 characters with four hyphens; removing them leaves 32 hex
					// digits.
					UDID = deviceUuid.toString().replace("-", "");

				}
			} catch (Throwable t) {
				JDBLog.detailException(t);
			}
		}
		return UDID;
	}

	public static String getDeviceInfoForBlackBox() {

		return "";
	}

	/**
	 *
	 *@description:json序列化
	 *@param object
	 *@return
	 */
	public static String toJson(Object object) {
		long start = System.currentTimeMillis();
		String result = null;
		try {
			Gson gson = new Gson();
			// A failure is logged and null is returned; a null object reaches Gson, which
			// serializes it as the text "null".
			result = gson.toJson(object);
		} catch (Exception e) {
			JDBLog.detailException(e);
			e.printStackTrace();
			JDBLog.e("toJson cost:" + (System.currentTimeMillis() - start));
		}
		return result;
	}

	public static<T> T GsonResolve(String jsonString, Class<T> classOfT) {
		T result = null;
		// Null input returns null without parsing; a parse failure is logged and also returns
		// null, so callers cannot tell the two cases apart.
		if( jsonString!=null ){
			try {
				Gson gson = new Gson();
				result = gson.fromJson(jsonString, classOfT);
			} catch (Exception e) {
				JDBLog.detailException(e);
			}
		}
		return result;
	}

	/**
	 *
	 *@description:json反序列化
	 *@param jsonString
	 *@param typeOfT
	 *@return
	 */
	@SuppressWarnings("unchecked")
	public static <T> ArrayList<T> fromJsonToArrayList(String jsonString, Type typeOfT,Class<T> classOfT) {
		ArrayList<T> result = null;
		if( jsonString!=null && typeOfT!=null ){
			long start = System.currentTimeMillis();
			try {
				Gson gson = new Gson();
				// Parsing relies on typeOfT alone, for example a TypeToken type for an ArrayList
				// of the element class; classOfT only fixes T for the caller.
				result = gson.fromJson(jsonString, typeOfT);
			} catch (Exception e) {
				JDBLog.detailException(e);
				JDBLog.e("fromJson cost:" + (System.currentTimeMillis() - start));
			}
		}
		return result;
	}


	/**
	 *
	 *@description:base64解码
	 *@param re
	 *@return
	 */
	public static String decodeBase64(String re) {
		if (!TextUtils.isEmpty(re)) {
			try {
				// Null, empty and undecodable input all produce an empty string.
				return new String(Base64.decode(re), "UTF-8");
			} catch (Exception e) {
				return "";
			}
		}
		return "";
	}

	/**
	 *
	 *@description: 时间戳格式化为日期格式
	 *@param time  以毫秒为单位得到的日期
	 *@param format 日期对应的格式，可以是yyyy-MM-dd，yyyy-MM-dd HH:mm等
	 *@return
	 */
	public static String getDateAndFormat(String time, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		// The input is in milliseconds; text that does not parse falls back to 0, the epoch, and
		// formatting uses the device's default time zone.
		return sdf.format(new Date(JavaTypesHelper.toLong(time, 0)));
	}

    public static String getDateFromSecondsFormatYYMMDD(String time){
        String format = "yy/MM/dd";
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Unlike the millisecond variants, the input is in seconds and unparseable text falls back
        // to 1, so it formats one second after the epoch; yy gives a two-digit year.
        return sdf.format(new Date(JavaTypesHelper.toLong(time, 1) * 1000));
    }

	/**
	 *
	 *@description: 时间戳格式化为日期格式
	 *@param time  以秒为单位得到的日期
	 *@param format 日期对应的格式，可以是yyyy-MM-dd，yyyy-MM-dd HH:mm等
	 *@return
	 */
	public static String getDateAndFormatFromSeconds(String time, String format) {
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(new Date(JavaTypesHelper.toLong(time, 1) * 1000));
	}

	// 根据时间戳获取时间“yyyy-MM-dd HH:mm:ss“
	public static String getDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Takes milliseconds, like getDateAndFormat; getDate2, getOnDate and getDate3 below take
		// seconds and multiply by 1000.
		return sdf.format(new Date(JavaTypesHelper.toLong(time, 0)));
	}

	// 根据时间戳获取时间 yyyy/MM/dd HH:mm:ss
	public static String getDate2(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
		return sdf.format(new Date(JavaTypesHelper.toLong(time, 0)*1000));
	}

	//年月日
	public static String getOnDate(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
		return sdf.format(new Date(JavaTypesHelper.toLong(time, 0)*1000));
	}

	// 根据时间戳获取时间 yyyyMMdd
	public static String getDate3(String time) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		return sdf.format(new Date(JavaTypesHelper.toLong(time, 0) * 1000));
	}

	/**
	 *
	 *@description:时间格式转换yyyy-MM-dd
	 *@param time 以毫秒为单位的时间戳
	 *@return   yyyy-MM-dd 格式的日期
	 */
	public static String getDate4(String time) {
		// Milliseconds are divided by 1000 and multiplied back, dropping the sub-second part; for
		// example 1500 becomes 1000 before formatting.
		String  time1 = String.valueOf(JavaTypesHelper.toLong(time, 0) / 1000);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(new Date(JavaTypesHelper.toLong(time1, 0) * 1000));
	}
	/**
	 * 秒转为天
	 * @param time
	 * @return
	 */
	public static String getSecond2Day(String time){
		String sum = "";
		try{
			int temp = JavaTypesHelper.toInt(time);
			// Integer division drops partial days: 100000 seconds is 1 day (86400 per day) and
			// 86399 is 0; a conversion that throws yields an empty string.
			int day=temp/(24*3600);
			sum = String.valueOf(day);
		} catch (Exception e){

		}
		return sum;
	}
	public static String getSecond2CeilDay(String time){
		String sum = "";
		try{
			int temp = (int) Utils.parseStringToNumber(time);
			// Rounds partial days up: 100000 / 86400 is about 1.16, giving 2; exactly 86400 gives
			// 1 and 0 gives 0. The float division limits precision for very large inputs.
			int day= (int) Math.ceil(temp*1.0f/(24*3600));
			sum = String.valueOf(day);
		} catch (Exception e){

		}
		return sum;
	}
	/**
	 * 把非数字的字符过滤掉
	 *
	 */
	public static String filterNumber(String number) {
		if (number == null || number.length() < 1)
			return "";
		// Keeps digits, the decimal point and the sign; separators such as ',' are dropped.
		number = number.replaceAll("[^0-9.\\-]", "");
		return number;
	}

	/**
	 *
	 *@description:格式化货币，千分位
	 *@param s 数字的字符串
	 *@param len 保留几位小数
	 *@return 450,600.00
	 */
	public static String getFormater(String s, int len) {
		// After filtering, "1,234.5" becomes "1234.5".
		s = filterNumber(s);
		if (s == null || s.length() < 1) {
			return "";
		}
		// Each '#' after the point allows one fraction digit but drops trailing zeros: with len 2,
		// "1,234.567" gives "1,234.57" and "450600" gives "450,600". DecimalFormat rounds
		// half-even by default.
		double d = JavaTypesHelper.toDouble(s, 0);
		NumberFormat formater = null;
		if (len == 0) {
			formater = new DecimalFormat("###,###");
		} else {
			StringBuilder buff = new StringBuilder();
			buff.append("###,###.");
			for (int i = 0; i < len; i++) {
				buff.append("#");
			}
			formater = new DecimalFormat(buff.toString());
		}
		return formater.format(d);
	}

	/**
	 *
	 *@description:根据时间，带上年月日ri /  这样的格式
	 *@param time
	 *@return
	 */
	public static String getYYYYMMDDByTime(String time) {
		String ret = "";
		if (!StringUtil.isEmpty(time)) {
			try {
				// The input is in seconds; empty text gives an empty string and unparseable text
				// formats as the epoch.
				Date d = new Date(JavaTypesHelper.toLong(time, 0) * 1000);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
				ret = sdf.format(d);
			} catch (Exception e) {

			}
		}
		return ret;
	}

	/**
	 *
	 *@description:根据时间，带上年月日ri   xxxx年xx月ri号 这样的格式
	 *@param time
	 *@return
	 */
	public static String getChineseYYYYMMDDByTime(String time) {
		String ret = "";
		if (!StringUtil.isEmpty(time)) {
			try {
				Date d = new Date(JavaTypesHelper.toLong(time, 0) * 1000);

				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
				ret = sdf.format(d);
			} catch (Exception e) {

			}
		}
		return ret;
	}

	/**
	 *
	 *@description:两个数字减法
	 *@param a
	 *@param b
	 *@return
	 */
	public static String minus(String a, String b) {
		try {
			// Float subtraction, so the text can carry float rounding digits; a conversion failure
			// is logged and returns null.
			Float c = JavaTypesHelper.toFloat(a) - JavaTypesHelper.toFloat(b);
			return String.valueOf(c);
		} catch (Exception e) {
			JDBLog.detailException(e);
		}
		return null;
	}

	/**
	 *
	 *@description:校验手机号码
	 *@param mobiles
	 *@return
	 */
	public static boolean isMobileNO(String mobiles) {

        /*
        *
        * (13[0-9])|(15[^4,\\D])|(18[0,3-9])：对电信），（联通），（移动）
        *
        * */

		Pattern p = Pattern
				.compile("^((13[0-9])|(15[^4,\\D])|(18[0,3-9]))\\d{8}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}


	/****
	 *
	 *@description: 验证是否全是数字
	 *@param mobiles
	 *@return
	 */
	public static boolean isAllNumber(String mobiles) {
		// Accepts exactly eleven digits, not digit strings of other lengths.
		Pattern p = Pattern.compile("^\\d{11}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}

	//是否含有中文
	public static boolean isChiness(String str){

		// find succeeds on a single character in the CJK Unified Ideographs block U+4E00 to U+9FFF
		// anywhere in the string.
		Pattern p = Pattern.compile("[\\u4E00-\\u9FFF]");
		Matcher m=p.matcher(str);
		return m.find();
	}

	/**
	 * 根据手机的分辨率从 dip 的单位 转成为 px(像素)
	 */
	public static int dip2px(float dpValue) {
		// Uses the application-wide context rather than mContext, so it does not depend on
		// appStart, only on JDBApplication.getContext returning a context.
		Context context = JDBApplication.getContext();
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds to the nearest pixel for non-negative values: 3 dp at
		// density 1.5 is 4.5, plus 0.5 gives 5 px.
		return (int) (dpValue * scale + 0.5f);
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * 身份证验证
	 * @param card
	 * @return
	 */
	public static boolean isIdentificationCard(String card) {
		// 验证长度
		if (card.length() != 18) {
			// A null card throws here; only 18-character strings reach the pattern.
			return false;
		} else {
			// ^表示开头，$表示结尾
			// [1-9]表示可以是数字1-9
			// \\d表示数字
			// {n}表示之前的表达式出现n次 \\d{6}表示该位置有连续6个数字
			Pattern pattern = Pattern
					.compile("^[1-9]\\d{5}[1-9]\\d{3}((0\\d)|(1[0-2]))(([0|1|2]\\d)|3[0-1])[0-9]{3}[0-9xX]$");
			Matcher matcher = pattern.matcher(card);
			if (matcher.matches()) {
				return true;
			}
		}
		return false;
	}

	/**
	 *
	 *@description:转化人民币格式
	 *@param s 字符串的数字
	 *@return 110,000.00  以逗号分割
	 */
	public static String getFormater2(String s) {
		if (StringUtil.isEmpty(s)) {
			return "";
		} else {
			String befortPoint = "";
			String count = "";
			if (s.contains(".")) {
				// befortPoint holds only the integer part, which picks the unit: below 10000
				// plain, below 100000000 万, otherwise 亿.
				befortPoint = s.substring(0, s.indexOf("."));
			} else {
				befortPoint = s;
			}


			// The BigDecimals below take the float's shortest decimal text, so ROUND_DOWN truncates
			// the written digits and not the float's binary error (0.1f stays 0.1).
			float mDecimal = JavaTypesHelper.toFloat(s, 0);

			DecimalFormat df = new DecimalFormat("#0.0");
			long befortPointInt = JavaTypesHelper.toLong(befortPoint);
			if (befortPointInt < 10000) {
				// Example: "1234.567" is truncated to 1234.56 and printed as "1,234.56".
				BigDecimal bd = new BigDecimal(String.valueOf(mDecimal));
				count = String.valueOf(bd.divide(new BigDecimal(1), 2, BigDecimal.ROUND_DOWN));

				count = getFormater(count, 2);
			} else if (befortPointInt >= 10000 && befortPointInt < 100000000) {
				// Example: "12345" gives 1.2345, which formats as "1.2", not a whole number, so
				// ROUND_DOWN prints "1.2万". "19999" gives 1.9999, which #0.0 rounds to "2.0", so
				// the whole-number branch prints "2万".
				mDecimal = mDecimal / 10000;
				count = df.format(mDecimal);
				float mCount = JavaTypesHelper.toFloat(count, 0);
				if (mCount % 1 == 0) {
					count = (long) mCount + "万";
				} else {
					BigDecimal bd = new BigDecimal(String.valueOf(mDecimal));
					count = bd.divide(new BigDecimal(1), 1, BigDecimal.ROUND_DOWN) + "万";
				}

			} else {
				mDecimal = mDecimal / 100000000;
				count = df.format(mDecimal);
				float mCount = JavaTypesHelper.toFloat(count, 0);
				if (mCount % 1 == 0) {
					count = (long) mCount + "亿";
				} else {
					BigDecimal bd = new BigDecimal(String.valueOf(mDecimal));
					count = bd.divide(new BigDecimal(1), 1, BigDecimal.ROUND_DOWN) + "亿";
				}
			}

			return count;
		}
	}

	/**
	 *
	 *@description:按指定位数保留小数，去零处理
	 *@param s
	 *@param scale 保留几位小数
	 *@return
	 */
	public static String decimalFormat(String s, int scale) {
		if (StringUtil.isEmpty(s)) {
			return "";
		} else {

			double d = JavaTypesHelper.toDouble(s, 0);
			BigDecimal bd = BigDecimal.valueOf(d);
			// Truncates to scale digits, then drops the zeros of a whole result: "3.999" with
			// scale 2 gives "3.99", and "5.001" gives "5.00" and then "5".
			String count = String.valueOf(bd.divide(new BigDecimal(1), scale, BigDecimal.ROUND_DOWN));
			double d2 = JavaTypesHelper.toDouble(count, 0);
			if (d2 % 1 == 0) {
				count = (long) d2 + "";
			}
			return count;
		}
	}

	/**
	 * 通过选择文件后UI回调里得到的Uri得到文件的文件路径uri2filePath
	 * @param uri
	 * @return
	 */
	public static String uri2filePath(Uri uri, Activity activity) {
		String path = "";
		Cursor cursor = null;
		try {
			// Failures are logged and leave path as an empty string.
			path = CompatibleUtils.uri2filePath(uri, activity);
		} catch (Exception e) {
			JDBLog.detailException(e);
		} finally {
			CloseUtil.close(cursor);
		}
		return path;
	}

	public static boolean isImageFile(String path) {
		return JDBMediaFile.isImageFileType(path);
	}

}
