/*
 * Registration response: Data holds the new member's MemberInfo and access token, plus a title, a
 * subtitle and an invitation flag, while code and message report the status.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * Description:注册返回的信息
 */
public class RegisterInfo extends JDBBaseResult {
    /**
     * 不邀请海报标志位
     */
    public static final int NOT_INVITED = 0;
    /**
     * 邀请海报标志位
     */
    public static final int INVITED = 1;

    public String code;
    public String message;

    private Data data;


    public Data getData() {
        return data;
    }


    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Inner class, so each Data instance is tied to an enclosing RegisterInfo.
     */
    public class Data implements NoProguard {
        private MemberInfo memberInfo;
        private String accessToken;
        public String title;
        public String subTitle;
        /**
         * A string flag, unlike the int INVITED and NOT_INVITED constants, so it is compared as
         * text such as "1".
         */
        public String showInvitation; // 1：显示邀请码并提示邀请码

        public MemberInfo getMemberInfo() {
            return memberInfo;
        }

        public void setMemberInfo(MemberInfo memberInfo) {
            this.memberInfo = memberInfo;
        }

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }
    }
}
