package com.sytalia.jyxca.activity.model;

/**
 * 忘记密码结果
 */
public class ForgetPasswordResult extends JDBBaseResult {
}
