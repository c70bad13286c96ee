/*
 * Pull-to-refresh header with no status text. It inflates its own layout and builds two rotate
 * animations, and its release, pull and refreshing callbacks are empty. On a successful refresh it
 * formats the current time and hands it to setPullTime, which does nothing in this class.
 */
package com.sytalia.jyxca.listPage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.lib.safe.InflaterService;
import com.sytalia.jyxca.common.ui.listview.CommonListPullView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 *    下拉刷新控件
 */
public class JDBNoTextPullView extends CommonListPullView {

    /**
     * 更新或刷新时间格式
     */
    @SuppressLint("SimpleDateFormat")
    private static SimpleDateFormat FORMATE_DATA = new SimpleDateFormat("MM-dd HH:mm");

    /**
     * 下拉控件
     */
    private View mHeaderView = null;

    /**
     * 向上滚动的动画效果
     */
    private RotateAnimation mAnimRotate = null;

    /**
     * 向下滚动的动画效果
     */
    private RotateAnimation mAnimReverseRotate = null;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public JDBNoTextPullView(Context context) {
        super(context);
    }

    /**
     * 创建控件
     *
     * @return 创建的控件view
     */
    @Override
    public View createView() {
        mHeaderView = InflaterService.getInstance().inflate(getContext(), R.layout.adp_notext_pullview, null);
        mHeaderView.setBackgroundColor(getContext().getResources().getColor(R.color.adp_pullview_background));

        // Turns half a circle counter-clockwise about the center in 250 ms and holds the end
        // angle. The reverse animation returns to 0 in 200 ms.
        mAnimRotate = new RotateAnimation(0.0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimRotate.setInterpolator(new LinearInterpolator());
        mAnimRotate.setDuration(250);
        mAnimRotate.setFillAfter(true);

        mAnimReverseRotate = new RotateAnimation(-180f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mAnimReverseRotate.setInterpolator(new LinearInterpolator());
        mAnimReverseRotate.setDuration(200);
        mAnimReverseRotate.setFillAfter(true);

        return mHeaderView;
    }

    /**
     * 获取UI中需要按压的headerView
     *
     * @return 头部控件
     */
    @Override
    public View getHeaderView() {
        // The header is created on first request, so calling this before createView still returns
        // a view, and later calls reuse the same one.
        if (mHeaderView == null) {
            mHeaderView = createView();
        }

        return mHeaderView;
    }

    /**
     * 释放刷新回调函数
     */
    @Override
    public void releaseToRefresh() {
    }

    /**
     * 执行到下拉状态（未达到准备刷新状态）
     *
     * @param isBack 是否处于回滚状态
     */
    @Override
    public void pullToRefresh(boolean isBack) {
    }

    @Override
    public void refreshing() {
    }

    /**
     * 刷新完毕回调函数
     */
    @Override
    public void done(boolean success) {
        // A failed refresh keeps the previously shown time.
        if (success) {    //刷新成功更新刷新时间,否则不更新
            setPullTime(getDateString());
        }

    }

    /**
     * 设置刷新时间
     *
     * @param time 时间
     */
    @Override
    public void setPullTime(String time) {
    }

    /**
     * 以线程安全的方式获取时间字符串
     *
     * @return 时间字符串
     */
    public static String getDateString() {
        // SimpleDateFormat is not thread-safe, and this instance is static and so shared by every
        // object of the class, so formatting is done while holding its lock. The pattern yields
        // month-day hour:minute.
        synchronized (FORMATE_DATA) {
            return FORMATE_DATA.format(new Date());
        }
    }

    /**
     * 下拉列表的接口监听
     */
    public static interface ListPullRefreshListener {

        /**
         * 下拉列表的监听事件
         *
         * @param auto 是否是自动刷新
         */
        void onListPullRefresh(boolean auto);
    }

}
