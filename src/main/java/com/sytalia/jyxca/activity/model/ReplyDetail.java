package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 回复详情
 */
public class ReplyDetail implements NoProguard {
}
