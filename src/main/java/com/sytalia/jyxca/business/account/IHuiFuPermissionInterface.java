package com.sytalia.jyxca.business.account;

import com.sytalia.jyxca.activity.model.CheckUserPermissionResult;

/**
 * 检查汇付权限 的接口
 * 
 */
public interface IHuiFuPermissionInterface {

    /**
     * 检查汇付权限成功发生的事件
     * 
     */
    void checkHuiFuPermissionSuccessfully(CheckUserPermissionResult result);

    /**
     * 检查汇付权限失败发生的事件
     * 
     */
    void checkHuiFuPermissionFailed(CheckUserPermissionResult result);
}
