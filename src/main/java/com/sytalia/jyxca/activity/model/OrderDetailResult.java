/*
 * Order confirmation response: datas carries the order number with its shop, service, user and
 * record ids.
 */
package com.sytalia.jyxca.activity.model;

/**
 * 洗车服务商确认订单
 */
public class OrderDetailResult extends JDBBaseResult {
    public String code;
    public String message;

    public DataeOrder datas;

    public class DataeOrder {

        public String orderNo;
        public String shopId;
        public String id;
        public String userId;
        public String serviceId;
    }
}
