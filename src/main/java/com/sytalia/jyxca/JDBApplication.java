/*
 * Application class that sets up app-wide services when the process starts and exposes them
 * statically. onCreate records the singleton and the application context, then hands that context
 * to the utility, preferences, APN, resource and image-loader setup, and registers a connectivity
 * receiver. A main-looper Handler lets any thread post work to the UI thread. A ServiceConnection
 * binds the network service into NetworkManager.Service on demand, and a pending Intent field
 * carries the notification target from the splash screen to later screens.
 */
package com.sytalia.jyxca;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sytalia.jyxca.common.base.RRHBaseApplication;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.network.service.INetworkService;
import com.sytalia.jyxca.network.service.NetworkChangeReceiver;
import com.sytalia.jyxca.network.service.NetworkManager;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.ApnManager;
import com.tencent.mm.sdk.openapi.IWXAPI;

/**
 * @Description: 全局Application
 */
public class JDBApplication extends RRHBaseApplication {
	/**
	 * Set in onCreate, so sharedInstance returns null before that.
	 */
	private static JDBApplication _instance;
	private static Context mContext = null;
	
	private Intent pendingIntentFromStart;
	
	/**
	 * Bound to the main looper, so posted Runnables run on the UI thread whichever thread posts
	 * them.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	
	public static JDBApplication sharedInstance()
	{
		return _instance;
	}

	/**
	 * 变更到UI线程执行任务
	 * 适用于目前可能在非UI线程执行的代码,或者需要变更到UI线程执行的代码
	 */
	public void postTaskInUIThread(Runnable runable){
		
		handler.post(runable);
	}
	
	public void postTaskInUIThread(Runnable runable, int delayMillis){
		
		handler.postDelayed(runable, delayMillis);
	}
	
	public Handler getMainLoopHandler(){
		
		return handler;
	}

	private static final String APP_ID = "";
    private IWXAPI api;
    
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化极光推送
		JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(this);     		// 初始化 JPush
        
		// _instance and mContext must be set before the setup calls that follow, since setwhd does
		// nothing while mContext is null and the appStart calls receive mContext.
		_instance = this;
		mContext = getApplicationContext();
		
		JDBUtil.appStart(mContext);
		
		// 偏好设置
		SharedPreferencesManager.appStart(mContext);
		
		// APN
		ApnManager.appStart(mContext);
		// 计算分辨率
		setwhd();
		
		DevConfig.onAppStarted(this, isDebugMode());
		// 加载资源区服务
		Resource.appStart(mContext);
		
		initImageLoader();
		
		try {
			IntentFilter netChangefilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
			Intent networkIntent = new Intent("android.intent.action.network");
			registerReceiver(new NetworkChangeReceiver(), netChangefilter);
			// The custom "android.intent.action.network" broadcast is sent once, right after
			// registration; a failure in either step is logged and startup continues.
			sendBroadcast(networkIntent);
		} catch (Exception e) {
			JDBLog.detailException(e);
		}
		
		isDebugMode();
	}
	
	public boolean shouldGPUOn() {
		
		return SharedPreferencesManager.getInstance().isGpuOn();
	}
	
	/**
	 * 得到设备的屏幕宽度和高度
	 */
	public void setwhd() {
		try {
			if (null != mContext) {
				WindowManager wmManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
				int twidth = CompatibleUtils.getSizePoint(wmManager).x;
				// JDBConfig keeps the smaller side, so a 1080x1920 portrait screen and a 1920x1080
				// landscape screen both store 1080 as the width.
				int theight = CompatibleUtils.getSizePoint(wmManager).y;
				
				DisplayMetrics dm = new DisplayMetrics();
				wmManager.getDefaultDisplay().getMetrics(dm);
				float density = dm.density;
				JDBConfig.setWidthAndHeightAndDensity(twidth, theight, density);
			}
		} catch (Exception e) {
			JDBLog.detailException(e);
		}
	}
	
	public void onTerminate()
	{
		JDBLog.d("onTerminate");
		super.onTerminate();
	}
	
	public static Context getContext() {
		
		return mContext;
	}
	
	private static ServiceConnection httpConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			
			JDBLog.d("HttpEngine onServiceConnected");
			
			INetworkService tService = INetworkService.Stub.asInterface(service);
			
			// Only the first connection is stored; a later connection leaves the existing
			// NetworkManager.Service in place.
			if (null == NetworkManager.Service) {
				
				NetworkManager.Service = tService;
			}
		}
	};
	
	/**
	 * 绑定HTTP引擎
	 */
	public synchronized static void appStart() {
		
		// Binds only when no service is held yet and onCreate has already set mContext; otherwise
		// the call does nothing.
		if (null == NetworkManager.Service && mContext != null) {
			
			NetworkManager.startServer(mContext, httpConn);
		}
	}
	
	/**
	 * 初始化imageLoader
	 */
	private void initImageLoader() {
		if (ImageLoader.getInstance().isInited()) 
			return;
		
		// Four loader threads on devices with more than two cores, otherwise three.
		int threads = Runtime.getRuntime().availableProcessors() > 2 ? 4 : 3;
		// 分配的最大内存
		int maxMemory = (int) Runtime.getRuntime().maxMemory();
		// The memory cache gets one sixteenth of the VM heap limit; for example, a 256 MB limit
		// gives a 16 MB LRU cache.
		int maxMemoryCacheSize = maxMemory / 16;
		ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplicationContext())
			.threadPoolSize(threads)
			.threadPriority(Thread.NORM_PRIORITY - 2)
			.memoryCache(new LRULimitedMemoryCache(maxMemoryCacheSize))
			.tasksProcessingOrder(QueueProcessingType.FIFO)
			.build();
		ImageLoader.getInstance().init(configuration);
	}
	
	@Override
	public void onAppMemoryLow() {
		
		// Drops the image loader's in-memory bitmaps, while disk-cached copies remain available
		// for reloading.
		ImageLoader.getInstance().clearMemoryCache();
		super.onAppMemoryLow();
	}

	public boolean isMainProcess(boolean isMainProcess) {
		// Returns true for any argument.
		return true;
	}
	
	public Intent getPendingIntentFromStart() {
		
		return pendingIntentFromStart;
	}

	/**
	 * Written by AppStartActivity.dealIntent, which may pass null to clear it.
	 */
	public void setPendingIntentFromStart(Intent pendingIntentFromStart) {
		
		this.pendingIntentFromStart = pendingIntentFromStart;
	}
}
