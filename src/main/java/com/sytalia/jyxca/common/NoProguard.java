package com.sytalia.jyxca.common;

/**
 * 标记接口：实现它的类由 Gson 反射解析，混淆时保留
 */
public interface NoProguard {
}
