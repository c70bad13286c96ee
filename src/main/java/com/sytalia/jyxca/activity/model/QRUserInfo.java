/*
 * Wrapper for the UserInfo object read from a friend QR code; the setter and the getter share one
 * field.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 朋友朋友圈二维码里面MemberInfo keyName
 */

public class QRUserInfo implements NoProguard {
    private UserInfo UserInfo;

    public void setUserInfo(UserInfo userInfo) {
        UserInfo = userInfo;
    }

    public com.sytalia.jyxca.activity.model.UserInfo getUserInfo() {
        return UserInfo;
    }
}
