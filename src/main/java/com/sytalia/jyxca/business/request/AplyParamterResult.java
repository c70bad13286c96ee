/*
 * Shape of a payment reply: a code and a message, then datas. datas holds a success value, an
 * onlinepay value and, under alipay, the Alipay payment parameters: body, notify URL, price,
 * partner, seller email and key.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.activity.model.JDBBaseResult;

/**
 * 
 * 支付宝结果
 * 
 */
public class AplyParamterResult extends JDBBaseResult {

    public String code;
    public String message;
    public AplyData datas;

    public class AplyData {
        public String success;
        public String onlinepay;
        public ApplyInfo alipay;
    }

    public class ApplyInfo {
        public String body;// 参数体
        public String alipaynotifyurl;
        public String price;
        public String alipaypartner;

        public String alipayselleremail;
        public String alipaykey;
    }

}
