/*
 * Login response that carries either a Data block with the access token, member info and password
 * type, or a Datas block with a flat user record. The code and message fields hold the status text
 * alongside them.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

public class LoginRequestInfo extends JDBBaseResult {
    /**
     * 普通密码登录
     */
    public static final int PASSWORD_TYPE_NORMAL = 0;
    /**
     * 动态密码登录
     */
    public static final int PASSWORD_TYPE_DYNAMIC = 1;

    public String code;
    public String message;
    public class Datas {
        public String id;
        public String userNo;
        public String userName;
        public String userPwd;
        public String userNickname;
        public String userPic;
        public String userSex;
        public String telPhone;
        public String userEmail;
        public String createUser;
        /**
         * Boxed Long, so a missing time stays null instead of 0; unbox only after a null check.
         */
        public Long createTime;
        public String modifyUser;
        public Long modifyTime;
        public byte param2;
        public String userType;//用户类型 App登录是0，后台登陆是1
    }

    /**
     * Returns the same object as the public data field, which callers may also read directly.
     */
    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data data;


    /**
     * Set independently of data, so either one may be null in a given response.
     */
    public Datas datas;
    /**
     * 返回值
     */
    public class Data implements NoProguard {
        /**
         * 请求接口的token
         */
        private String accessToken;
        /**
         * member信息
         */
        private MemberInfo memberInfo;

        /**
         * 0：普通密码，1：动态密码
         */
        public int passwordType;

        public void setAccessToken(String accessToken) {
            this.accessToken = accessToken;
        }

        public String getAccessToken() {
            return accessToken;
        }

        public MemberInfo getMemberInfo() {
            return memberInfo;
        }

        public void setMemberInfo(MemberInfo memberInfo) {
            this.memberInfo = memberInfo;
        }
    }
}
