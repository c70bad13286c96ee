package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 二维码里的用户信息
 */
public class UserInfo implements NoProguard {
}
