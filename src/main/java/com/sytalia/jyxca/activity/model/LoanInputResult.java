/*
 * Loan entry response whose nested Data declares no fields.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * 借条录入接口返回值
 */
public class LoanInputResult extends JDBBaseResult {
    public Data data;
    public class Data implements NoProguard {

    }
}
