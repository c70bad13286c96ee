/*
 * Response for publishing a borrow request; its static Data declares no fields, so it adds no
 * payload beyond what the base result holds.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

/**
 * Description:发布借款数据
 */
@SuppressWarnings({"CanBeFinal", "unused"})
public class PublishDebtResult extends JDBBaseResult {

    public static class Data implements NoProguard {
    }

    private Data data;

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

}
