/*
 * Splash screen that shows its layout on start, then after 1500 ms opens either the main tab
 * screen or the user guide. The delay is a message posted to mDelay in onCreate and removed in
 * onDestroy, so only a splash that outlives the delay navigates. An Intent handed in through the
 * "extra_intent" extra is checked and parked on the application object as the pending start
 * intent, where later screens can read it. JPush is told of each resume and pause.
 */
package com.sytalia.jyxca;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.modules.maintab.MainTabFragmentActivity;
import com.sytalia.jyxca.userguide.UserGuideActivity;

public class AppStartActivity extends Activity {
	
	public static final String EXTRAINTENT = "extra_intent"; 
	
	private Handler mDelay = new Handler() {
		public void handleMessage(Message msg) {
			
			gotoActivity();
		}
	};
	
	/**
	 * 是否在前台运行
	 */
	private boolean isForeground = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mDelay.sendEmptyMessageDelayed(0, 1500);
		
		// 处理Notification打开的Intent
		dealIntent(getIntent());
	}
	
	public void onNewIntent(Intent intent) {
		
		super.onNewIntent(intent);
		
		dealIntent(intent);
	}
	
	/**
	 * 处理Notification打开的Intent
	 * 
	 * @param i
	 */
	private void dealIntent(Intent i) {
		
		if (i != null) {
			
			Intent intent = i.getParcelableExtra(EXTRAINTENT);
			
			// A nested Intent that resolves to an activity outside this package is dropped, so
			// null is stored instead of it.
			if (intent != null && !isOwnActivityIntent(intent)) {
				
				intent = null;
			}
			
			// Runs for every non-null incoming Intent, so a start without the extra clears any
			// earlier pending intent.
			JDBApplication.sharedInstance().setPendingIntentFromStart(intent);
		}
	}
	
	/**
	 * 仅接受指向本应用内Activity的Intent，并去掉URI授权标志
	 * 
	 * @param intent
	 * @return
	 */
	private boolean isOwnActivityIntent(Intent intent) {
		
		ComponentName component = intent.resolveActivity(getPackageManager());
		if (component == null || !getPackageName().equals(component.getPackageName())) {
			return false;
		}
		// Clears the read and write URI permission grant bits, so the stored Intent carries no URI
		// grants when it is later started.
		intent.setFlags(intent.getFlags()
				& ~(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
		return true;
	}
	
	/**
	 * 通知栏中的跳转
	 * 
	 * @param context
	 * @param i
	 */
	public static void startActivityFromNotification(Context context, Intent i) {
		
		Intent intent = new Intent(context, AppStartActivity.class);
		// Starting an activity from a context that is not an activity, such as a service or
		// receiver, requires FLAG_ACTIVITY_NEW_TASK.
		if (!(context instanceof Activity)) {
			
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		
		if (null != i) {
			
			intent.putExtra(EXTRAINTENT, i);
		}
		
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setAction(Intent.ACTION_MAIN);
		
		context.startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		// A splash left before its delay ends opens nothing.
		mDelay.removeMessages(0);
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();

		showSplashView();
	}

	/**
	 * 进入
	 */
	private void gotoActivity() {
		
		String version = JDBUtil.getVersionName();
		boolean isNotFirstStartApp = false;
		// Example: installed version "2.1" with "2.0" last recorded shows the guide and records
		// "2.1", so the next start goes straight to the main tab; a null version always takes the
		// guide branch.
		if (version != null && version.equals(JDBUtil.getLastStartAppVersion())) {
			isNotFirstStartApp = true;
		}
		Intent intent = null;
		if (isNotFirstStartApp) {
			intent = new Intent(AppStartActivity.this, MainTabFragmentActivity.class);
		} else {
			JDBUtil.setLastStartAppVersion(version);

			intent = new Intent(AppStartActivity.this, UserGuideActivity.class);
			intent.putExtra("type", "0");
		}
		startActivity(intent);
		AppStartActivity.this.finish();
		overridePendingTransition(R.anim.activity_translate_enter, R.anim.activity_translate_go); // activity切换动画
	}
	
	/**
	 * 显示应用加载动画
	 */
	protected void showSplashView() {

		setContentView(R.layout.app_start_activity);
	}
	
	/**
	 * 极光初始化
	 */
	private void init() {
		JPushInterface.init(getApplicationContext());
	}
	
	@Override
	protected void onResume() {
		  isForeground = true;
		  super.onResume();
		  JPushInterface.onResume(this);
	}


	@Override
	protected void onPause() {
		isForeground = false;
		super.onPause();
		JPushInterface.onPause(this);
	}
}
