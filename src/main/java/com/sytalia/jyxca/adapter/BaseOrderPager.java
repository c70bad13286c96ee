/*
 * Order page base: the constructor stores the context and then calls initView, so a subclass sees
 * mContext set but its own fields not yet initialized; updateView does nothing unless overridden.
 */
package com.sytalia.jyxca.adapter;

import android.content.Context;
import android.view.View;

public abstract class BaseOrderPager {
    public Context mContext;
    public View rootView;

    public BaseOrderPager(Context context) {
        this.mContext = context;
        rootView = initView();
    }

    public abstract View initView();

    public void updateView(){

    }

}
