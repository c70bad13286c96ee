/*
 * Looks up the newest inbox SMS from one sender through the SMS content provider and takes the
 * first run of 4 to 6 digits in it as a verification code, handing it to a callback.
 */
package com.sytalia.jyxca.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;

import com.sytalia.jyxca.common.lib.safe.CloseUtil;
import com.sytalia.jyxca.common.lib.util.JDBLog;

/**
 * 从收件箱读取验证码短信
 */
public class SmsUtils {
	public static final Uri SMS_INBOX = Uri.parse("content://sms/inbox");
	private static final Pattern CODE = Pattern.compile("\\d{4,6}");

	public interface VerficationCodeCallback {
		void onVerficationCodeFind(String code);
	}

	/**
	 * 取该号码发来的最新一条短信中的数字验证码，在界面线程回调
	 */
	public static void readVerificationCodeFromSMSInUI(Activity activity, String senderNumber, VerficationCodeCallback callback) {
		Cursor cursor = null;
		try {
			// The address must equal senderNumber exactly as stored, and sorting by date
			// descending puts the newest message first.
			cursor = activity.getContentResolver().query(SMS_INBOX, new String[] { "body" }, "address=?", new String[] { senderNumber }, "date desc");
			if (cursor != null && cursor.moveToFirst()) {
				// find() takes the first match, greedy up to six digits, so a body containing
				// "12345678" yields "123456".
				Matcher m = CODE.matcher(cursor.getString(0));
				if (m.find()) {
					// Called synchronously on the caller's thread, and only when a code is found.
					callback.onVerficationCodeFind(m.group());
				}
			}
		} catch (Exception e) {
			// Any failure, such as a missing SMS read permission, is logged and the callback is
			// skipped.
			JDBLog.detailException(e);
		} finally {
			CloseUtil.close(cursor);
		}
	}
}
