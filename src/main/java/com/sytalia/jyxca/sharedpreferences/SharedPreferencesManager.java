/*
 * Stores and reads app settings in one private preferences file named "config", exposed through a
 * lazily created singleton whose preference handle is a static field shared by all callers.
 * appStart must run first to open that file: until then every setter does nothing and every getter
 * returns its default. Typed setters and getters wrap the platform editor and reader. The named
 * accessors further down build on them with fixed keys and their own fallbacks.
 */
package com.sytalia.jyxca.sharedpreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.util.StringHelper;

public class SharedPreferencesManager {

	public static final String ACCOUNT_STATUS = "accountStatus";

	public static final String AUTO_LOGIN_MEMBER_ID = "autoLoginMemberId";
	public static final String NEW_FLAG_LOGINED_NAME = "newflagloginedname";
	public static final String NEW_FLAG_LOGINED_ME = "newflagloginedme";
	public static final String LAST_PHONE_NUMBER = "lastphonenumber";
	public static final String SHOW_INVITATION = "showinvitation";
	public static final String TIP_EARN = "tip_earn";
	public static final String TIP_LEND = "tip_lend";
	public static final String TIP_BORROW = "tip_borrow";
	public static final String TIP_BIND_CARD = "tip_bind_card";
	public static final String TIP_CONTACT = "tip_contact";
	public static final String NEW_FLAG_AFTER_REGISTER_NAME = "newflagafterregistename";
	public static final String NEW_FLAG_AFTER_REGISTER_ME = "newflagafterregisteme";
	public static final String GESTURE_PASSWROD_COUNT = "gesture_password_count";


	public final static String CRASH_LAST_TIMESTAMP = "crash_last_timestamp";
    public static final String SELF_CRASH="self_crash";

	private static final String SharedPreferencesName = "config";

	private static SharedPreferencesManager instance = null;

	private static Context mContext;
	private static SharedPreferences mPreferences = null;

	/**
	 * Prepares a Looper on the calling thread if it has none, before the first instance is
	 * created. The method is synchronized, so concurrent first calls still produce a single
	 * instance.
	 */
	public static synchronized SharedPreferencesManager getInstance() {
		if (instance == null) {
			if (null == Looper.myLooper()) {
				Looper.prepare();
			}
			instance = new SharedPreferencesManager();
		}

		return instance;
	}

	public SharedPreferencesManager() {
	}

	/**
	 * The plain getBoolean(key) falls back to true, so an unset flag reads as on. Use
	 * getBooleanByFalse or pass false where off should be the default.
	 */
	private final boolean BOOLEAN_DEFAULT = true;
	private final String STRING_DEFAULT = null;
	private final int INT_DEFAULT = 0;
	
	/**
	 * Binds the shared preference handle that every instance method checks. The call also resets
	 * "isLoveOrder" to false on each start, so that flag never survives a restart.
	 */
	public static void appStart(Context context) {
		mContext = context;
		mPreferences = mContext.getSharedPreferences(SharedPreferencesName, Context.MODE_PRIVATE);
		getInstance().setBoolean("isLoveOrder", false);
	}
	
	
	public void setBoolean(String key, boolean value) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putBoolean(key, value);
			CompatibleUtils.commitSharedPreferences(editor);
		}
	}
	
	public boolean getBoolean(String key) {
		return getBoolean(key, BOOLEAN_DEFAULT);
	}
	
	public boolean getBooleanByFalse(String key) {
		return getBoolean(key, false);
	}
	
	public boolean getBoolean(String key, boolean defaultValue) {
		boolean value = defaultValue;
		if (mPreferences != null && key != null) {
			value = mPreferences.getBoolean(key, value);
		}
		return value;
	}
	
	public void setString(String key, String value) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			// Commits directly through the editor, while the boolean, long and int setters commit
			// through CompatibleUtils.
			editor.putString(key, value).commit();
		}
	}
	
	public String getString(String key) {
		return getString(key, STRING_DEFAULT);
	}
	
	public String getString(String key, String defaultValue) {
		String s = defaultValue;
		if (mPreferences != null && key != null) {
			// The platform getString throws ClassCastException when the key holds a different
			// type. The exception is logged and the default is returned.
			try {
				s = mPreferences.getString(key, s);
			} catch (Exception e) {
				JDBLog.detailException(e);
			}
		}
		return s;
	}
	
	public void setLong(String key, long value) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putLong(key, value);
			CompatibleUtils.commitSharedPreferences(editor);
		}
	}

	public long getLong(String key) {
		return getLong(key, 0);
	}
	
	public long getLong(String key, long defaultValue) {
		long i = defaultValue;
		if (mPreferences != null && key != null) {
			try {
				// As with getString, a key stored under another type is logged here, and the
				// caller gets defaultValue.
				i = mPreferences.getLong(key, i);
			} catch (Exception e) {
				//have type change required
				JDBLog.detailException("type changed:" + key, e);
			}
		}
		return i;
	}
	
	public void setInt(String key, int value) {
		if (mPreferences != null) {
			SharedPreferences.Editor editor = mPreferences.edit();
			editor.putInt(key, value);
			CompatibleUtils.commitSharedPreferences(editor);
		}
	}
	
	public int getInt(String key) {
		return getInt(key, INT_DEFAULT);
	}
	
	public int getInt(String key, int defaultValue) {
		int i = defaultValue;
		if (mPreferences != null && key != null) {
			i = mPreferences.getInt(key, i);
		}
		return i;
	}
	
	/**
	 * 判断是否禁用本账号,当前总是判定为不禁用
	 * @return 总是false
	 */
	public boolean shouldForbidden(){
		return false;
	}
	
	public void setAutoLoginMemberId(String memberId) {
		setString(AUTO_LOGIN_MEMBER_ID, memberId);
	}
	
	public String getAutoLoginMemberId() {
		return getString(AUTO_LOGIN_MEMBER_ID);
	}
	
	public void setLastLoginPhoneNumber(String ph) {
		setString(LAST_PHONE_NUMBER, ph);
	}
	
	public String getLastLoginPhoneNumber() {
		return getString(LAST_PHONE_NUMBER);
	}

	/**
	 * The stored key is number and key joined with no separator. For example, number "5" with
	 * NEW_FLAG_AFTER_REGISTER_NAME gives "5newflagafterregistename", so each number keeps its own
	 * flag. isNewAftetRegiste reads that key with false as its default.
	 */
	public void setNewFlagAftetRegiste(String number, String key, boolean show) {
		setBoolean(number + key, show);
	}
	
	public boolean isNewAftetRegiste(String number, String key) {
		return getBoolean(number + key, false);
	}

    /**
     * Stores the current time as epoch milliseconds. getLastCrashTime returns 0 when this has
     * never run.
     */
    public void setLastCrashTimeToNow() {
        if (mPreferences != null) {
            SharedPreferences.Editor editor = mPreferences.edit();
            editor.putLong(CRASH_LAST_TIMESTAMP, System.currentTimeMillis());
            editor.commit();
        }
    }

    public long getLastCrashTime() {
        return getLong(CRASH_LAST_TIMESTAMP, 0);
    }

	public boolean isGpuOn() {
		return getBoolean("device_gpu_on", false);
	}

	public void setGpuOn(boolean gpuOn) {
		setBoolean("device_gpu_on", gpuOn);
	}

	/**
	 * Returns 30 until an interval has been stored.
	 */
	public int getPullIntervalInSeconds(){
		return getInt("msg_pull_interval", 30);
	}

	public void setPullIntervalInSeconds(int intervalInSconds){
		// Values of 4 or less are ignored. For example, 3 leaves the earlier value, or the default
		// of 30, in place.
		if (intervalInSconds > 4) setInt("msg_pull_interval", intervalInSconds);
	}

	public String getHomeDownloadUrl(){
		// A stored value that is null, empty or only whitespace falls back to the built-in
		// address.
		String url = getString("home_download_url", null);
		if(StringHelper.isEmptyStringAfterTrim(url)) {
			url = "http://www.download.example/";
		}
		return url;
	}

	private static final String TRADE_SMS_PHONE_NUM_KEY = "tradeSMSPhoneNum";
	public void setTradeSMSPhoneNum(String tradeSMSPhoneNum){
		setString(TRADE_SMS_PHONE_NUM_KEY, tradeSMSPhoneNum);
	}
	public String getTradeSMSPhoneNum(){
		// Same fallback rule as getHomeDownloadUrl: a blank stored number yields the built-in
		// number.
		String newTradeSMSPhoneNum = getString(TRADE_SMS_PHONE_NUM_KEY, null);
		if(StringHelper.isEmptyStringAfterTrim(newTradeSMSPhoneNum)) {
			newTradeSMSPhoneNum = "1069000000000";
		}
		return newTradeSMSPhoneNum;
	}

	public void setHomeDownloadUrl(String homeDownloadUrl) {
		setString("home_download_url", homeDownloadUrl);
	}

    public long getLastAppUpdateNotifyTime() {
		return getLong("msg_last_app_notify_time", 0);
	}

	public void setLastAppUpdateNotifyTime(long lastPromptTime) {
		setLong("msg_last_app_notify_time", lastPromptTime);
	}

    public boolean isContactsPermissionRequested(){
        return getBoolean("grant_read_contacts_permission", false);
    }
    
    public void setContactsPermissionRequested(boolean isRequested){
    	setBoolean("grant_read_contacts_permission", isRequested);
    }
}
