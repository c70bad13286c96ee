package com.sytalia.jyxca.network.service;

import com.sytalia.jyxca.activity.model.JDBBaseResult;

/**
 * 注册设备结果
 */
public class RegisterDeviceResult extends JDBBaseResult {
}
