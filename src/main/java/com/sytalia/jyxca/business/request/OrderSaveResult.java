/*
 * Result model for OrderSaveRequest, adding public code and message strings to JDBBaseResult.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.activity.model.JDBBaseResult;

public class OrderSaveResult extends JDBBaseResult {
    public String code;
    public String message;
}
