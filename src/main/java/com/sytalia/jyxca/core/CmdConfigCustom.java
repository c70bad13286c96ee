/*
 * Integer command and message codes held as constants, with no behavior of their own. The 2001xxx
 * range covers account switches, new and read messages, app exit, account deletion, settings sync,
 * network and download events, and the background switch. The 2002xxx range covers data-updated
 * and settings-changed notices. Every value shown is distinct, so a new code must be checked
 * against both ranges, not only against its neighbours.
 */
package com.sytalia.jyxca.core;

public class CmdConfigCustom {

    public static final int METHOD_ACCOUNT_CHANGE = 2001008;  //用户切换
    public static final int MSG_NEW = 2001009;              //一条新消息
    public static final int MSG_READ = 2001010;             //一条消息被设为已读

    /**
     * These four codes are not in numeric order and leave gaps between 2001193 and 2001199, so
     * choosing a new value means checking every constant.
     */
    public static final int CMD_EXIT_APP = 2001198;
    public static final int CMD_DELETE_ACCOUNT = 2001193;
    public static final int MSG_SETTINGS_SYNC = 2001197;
    public static final int CMD_CONTACTS_PERMISSION_GRANTED = 2001199;


    public static final int CMD_NETWORK_CHANGE = 2001121;   //网络变化
    public static final int CMD_FILE_DOWNLOAD = 2001122;    //文件下载的通知
    public static final int CMD_QEURY_FILE_DOWNLOAD = 2001123;  //查询文件下载请求
    public static final int CMD_MESSAGE_NOTIFY_LOCAL = 2001124; //发送本地消息

    public static final int CMD_CONTACTS_UPDATED = 2002001;                 //通讯录更新完毕
    public static final int CMD_JDB_ORDER_LIST_UPDATED = 2002002;           //订单列表更新完毕
    public static final int CMD_REAL_NAME_BINDED = 2002003;                 //实名认证数据更新完毕
    public static final int CMD_REAL_NAME_STATUS_UPDATED = 2002004;         //实名认证状态更新完毕
    public static final int CMD_LOCAL_CONTACTS_UPDATED = 2002005;           //手机通讯录更新完毕
    public static final int CMD_FRIEND_ADD_REQUEST = 2002006;               //添加好友请求
    public static final int CMD_LOGIN_ACCOUNT_CHANGED = 2002007;            //登陆账号改变
    public static final int CMD_SUBSCRIBE_SETTING_MODIFIED = 2002008;       //订阅设置改变
    public static final int CMD_WALLET_UPDATED = 2002009;                   //钱包数据更新完毕
    public static final int CMD_SUBSCRIBE_SETTING_CHECKED_MODIFIED = 2002010;//订阅设置复选框选择变化

    public static final int CMD_BACKGROUND_SWTICH = 2001011;//手机切换到后台
    public static final int CMD_APP_ENTER_SWTICH = 2002011;//手机从后台进入
	public static final int CMD_REMARK_SETTING_SUCCESS = 2002012;  //备注设置成功
	public static final int CMD_ENTER_MAIN_TAB = 2002013;  //进入主界面tab
}
