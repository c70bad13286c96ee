package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 回复人信息
 */
public class ReplyMemberInfo implements NoProguard {
}
