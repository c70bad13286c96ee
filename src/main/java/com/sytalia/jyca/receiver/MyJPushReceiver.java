/*
 * Opens the main tab screen when the user taps a JPush notification, passing the alert text on as
 * the "playGames" extra. Other actions, and notifications with empty alert text, are ignored.
 */
package com.sytalia.jyca.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;

public class MyJPushReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if(action.equals("cn.jpush.android.intent.NOTIFICATION_OPENED")) {
			Bundle bundle = intent.getExtras();
            String mNotify = bundle.getString(JPushInterface.EXTRA_ALERT);
            if(mNotify != null && !mNotify.equals("")){
            	// A receiver's context is not an activity, so the new-task flag below is required
            	// for startActivity to succeed.
            	Intent mainIntent = new Intent(context, MainTabFragmentActivity.class);
            	mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK); //这一句很重要！！！！！
            	mainIntent.putExtra("playGames", mNotify);
            	context.startActivity(mainIntent);
            }
		}
	}
}
