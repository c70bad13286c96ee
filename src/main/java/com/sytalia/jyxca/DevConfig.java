/*
 * Turns on an optional developer toolbar by reaching a separate debug module through reflection at
 * app start. If that module's classes load, its current environment map overrides the hosts and
 * keys in NetworkConfig and its switch service is started. Only after both succeed does
 * isProductUnderTest report true.
 */
package com.sytalia.jyxca;

import android.content.Context;
import android.content.Intent;

import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.network.config.NetworkConfig;

import java.lang.reflect.Method;
import java.util.Map;

/**
 * 开发工具相关
 *
 */
public class DevConfig
{
	/**
	 * 是否允许开启开发工具栏
	 */
	private static boolean ALLOW_DEBUG_TOOL = false;
	
	/**
	 * 是否开发工具栏
	 * @return
	 */
	public static boolean isProductUnderTest()
	{
		
		return ALLOW_DEBUG_TOOL;
	}

	public static void onAppStarted(JDBApplication context, boolean isDebugMode) {
		
			startDebugToolService(context);
	}
	
	
	private static void startDebugToolService(JDBApplication context) {
		
		try {
			// 开发工具栏
			Class<?> constClass = Class.forName("com.sytalia.debug.util.Const");
			Method getCurrentEnv = constClass.getMethod("getCurrentEnv", Context.class);
			@SuppressWarnings("unchecked")
			Map<String,String> currentParams = (Map<String,String>) getCurrentEnv.invoke(null, context);
			
			
			if (currentParams != null) {
				setEnv(currentParams);
			}
			
			// 进入开发配置界面
			Class.forName("com.sytalia.debug.service.SwitchDebugService");
			Intent serviceInt = new Intent();
			serviceInt.putExtra("classname", DevConfig.class.getName());
			serviceInt.setClassName(context, "com.sytalia.debug.service.SwitchDebugService");
			context.startService(serviceInt);
			
			ALLOW_DEBUG_TOOL = true;
			
		} catch (Throwable e) {
			
			// Any Throwable, including class-not-found when the debug module is not packaged, is
			// only logged, and app start continues normally.
			JDBLog.detailException(e);
		}
	}
	
	public static void setEnv(Map<String, String> params) {
		
		String mainHost = params.get("mainHost");
		String h5Host = params.get("h5Host");
		String pushHost = params.get("pushHost");
		String payRASPublicKey = params.get("payRASPublicKey");
		String webviewWhiteList = params.get("webviewWhiteList");
		
		NetworkConfig.setHOST(mainHost);
		NetworkConfig.setH5_HOST(h5Host);
		NetworkConfig.setPUSH_SERVICE_HOST(pushHost);
		NetworkConfig.setPAY_RSA_PUBLIC_KEY(payRASPublicKey);
		// The white list arrives as one comma-separated string; for example "a.com,b.com" becomes
		// a two-element array.
		NetworkConfig.setWEBVIIEW_ADD_PARAMS_WHITE_LIST(webviewWhiteList.split(","));
	}
}
