/*
 * WeChat Pay parameters returned for an order. appdatas carries the app id, partner id, prepay id,
 * nonce, timestamp and signature, plus an error code and its description.
 */
package com.sytalia.jyxca.activity.model;

/**
 * 微信支付参数返回的数据体
 */

public class OrderParamterResult extends JDBBaseResult {
    public DataOrder appdatas;
    public String code;
    public String message;

    public class DataOrder {
        public String sign;
        public String prepayid;
        public String noncestr;
        public String timestamp;
        public String partnerid;
        public String appid;
        public String err_code;
        public String err_code_des;
        public String paclage_;


    }
}
