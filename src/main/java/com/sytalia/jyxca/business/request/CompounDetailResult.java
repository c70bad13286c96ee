/*
 * Gson target for the coupon list reply: top-level code, message and a list of coupon entries,
 * each holding name, price, type, phone, time range and status as received.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.activity.model.JDBBaseResult;

import java.util.List;

/**
 * 我的优惠券列表 返回实体类
 */
public class CompounDetailResult extends JDBBaseResult{

    public String code;
    public String message;
    public List<CompounList> datas;


    public class CompounList {
        public String id;
        public String couponsName;
        public double couponsPrice;
        public String couponsType;
        public String telPhone;
        public String startTime;
        public String endTime;
        public String couponsStatus;
    }
}
