/*
 * Pull-to-refresh header that adds nothing to CommonListPullView and uses its default view.
 */
package com.sytalia.jyxca.listPage;

import android.content.Context;

import com.sytalia.jyxca.common.ui.listview.CommonListPullView;

/**
 *    下拉刷新控件
 */
public class JDBListPullView extends CommonListPullView {

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public JDBListPullView(Context context) {
        super(context);
    }


}
