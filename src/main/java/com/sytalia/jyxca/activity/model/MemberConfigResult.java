/*
 * Member configuration response whose Data holds a status code, member info, permission flags and
 * the device udid of the last login. getLastLoginUdid and getStatus reach through the nested
 * objects so callers need no null checks of their own, and they return null or -1 when a level is
 * missing.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * Description:用户配置信息返回的数据结构
 */
@SuppressWarnings({"CanBeFinal", "unused", "WeakerAccess"})
public class MemberConfigResult extends JDBBaseResult {

    // Static nested, so it can be built without an outer instance, unlike Data and LastLoginInfo,
    // which are inner classes.
    public static class MemberConfig {
        public String allowPhone; // 是否允许接收导入电话号码，可用于上传通讯录
        public String allowName; // 是否允许接收导入姓名，可用于上传通讯录
    }

    public class Data implements NoProguard {
        private LastLoginInfo lastLoginInfo;

        private int     status;
        private MemberInfo memberInfo;
        private MemberConfig memberConfig;

        public class LastLoginInfo {
            private String udid;
            public void setUdid(String udid) {
                this.udid = udid;
            }

            public String getUdid() {
                return udid;
            }
        };

        public void setLastLoginInfo(LastLoginInfo lastLoginInfo) {
                this.lastLoginInfo = lastLoginInfo;
            }

        public LastLoginInfo getLastLoginInfo() {
                return lastLoginInfo;
            }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }

        public void setMemberInfo(MemberInfo memberInfo) {
            this.memberInfo = memberInfo;
        }

        public MemberInfo getMemberInfo() {
            return memberInfo;
        }

        public MemberConfig getMemberConfig() {
            return memberConfig;
        }

        public void setMemberConfig(MemberConfig memberConfig) {
            this.memberConfig = memberConfig;
        }
    }

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {return data;}


    // Returns null when data or lastLoginInfo is absent, and also when the udid itself was never
    // set.
    public String getLastLoginUdid() {
        String ret = null;
        if (data != null && data.getLastLoginInfo() !=null)
            ret = data.getLastLoginInfo().getUdid();
        return ret;
    }
    // Returns -1 only when data is null; if data exists but status was never set, the int default
    // 0 comes back instead.
    public int getStatus() {
        int ret = -1;
        if (data != null)
            ret = data.getStatus();
        return ret;
    }
}
