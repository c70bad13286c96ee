/*
 * Holds the JDBBaseFragmentActivity given to its constructor and hands it back from
 * BaseFragmentActivity.
 */
package com.sytalia.jyxca.activity;

import com.sytalia.jyxca.core.JDBBaseFragmentActivity;

public class BaseModel {
    protected JDBBaseFragmentActivity mBaseActivity;

    public BaseModel(JDBBaseFragmentActivity ba) {
        mBaseActivity = ba;
    }

    public JDBBaseFragmentActivity BaseFragmentActivity() {
        return mBaseActivity;
    }

}
