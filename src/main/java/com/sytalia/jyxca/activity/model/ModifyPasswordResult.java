/*
 * Password change response: the status comes back through code and message, and Data declares no
 * fields.
 */
package com.sytalia.jyxca.activity.model;

import com.sytalia.jyxca.common.NoProguard;

@SuppressWarnings("unused")
public class ModifyPasswordResult extends JDBBaseResult {

    public String code;
    public String message;

    private Data data;

    public class Data implements NoProguard {

    }

    public void setData(Data data) {
        this.data = data;
    }

    public Data getData() {
        return data;
    }

}
