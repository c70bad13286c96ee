/*
 * Pull-to-refresh header whose look is set through its nested Builder: a background color, an
 * optional message with its color, and an optional spinner with rotate animations. Without a
 * builder it falls back to the parent's default view. createView reads the builder's fields when
 * it inflates the header. Because the view keeps the builder itself, builder changes made after
 * build still reach headers created later, but not one already inflated.
 */
package com.sytalia.jyxca.listPage;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.NoProguard;
import com.sytalia.jyxca.common.lib.safe.InflaterService;
import com.sytalia.jyxca.common.ui.listview.CommonListPullView;
import com.sytalia.jyxca.widget.CircleLoadingView;

/**
 * 通用的带LoadingAnimation的下拉刷新控件
 */
public class JDBCommonListPullView extends CommonListPullView {

    private View headerView = null;

    /**
     * 向上滚动的动画效果
     */
    public RotateAnimation animRotate = null;

    /**
     * 向下滚动的动画效果
     */
    public RotateAnimation animReverseRotate = null;

    private Builder builder = null;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     */
    public JDBCommonListPullView(Context context) {
        super(context);
    }

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param builder builder实例对象
     */
    public JDBCommonListPullView(Context context, Builder builder) {
        super(context);
        this.builder = builder;
    }

    @Override
    public View createView() {

        // Instances made with the one-argument constructor have no builder and use the parent's
        // default header.
        if (builder == null) {
            return super.createView();
        }

        headerView = InflaterService.getInstance().inflate(getContext(), R.layout.adp_pull_view, null);
        // The default background is applied first. builder.backgroundColor holds a color resource
        // id, and 0 means unset, in which case the default stays.
        headerView.setBackgroundColor(getContext().getResources().getColor(R.color.adp_pullview_background));

        if (builder.backgroundColor != 0) {
            headerView.setBackgroundColor(getContext().getResources().getColor(builder.backgroundColor));
        }

        TextView tvPullMsg = (TextView) headerView.findViewById(R.id.pull_text);
        // A null message hides the whole text area and centers what is left. The cast requires the
        // root of adp_pull_view to be a LinearLayout.
        if (builder.pullMsg == null) {
            headerView.findViewById(R.id.pull_content).setVisibility(View.GONE);
            ((LinearLayout) headerView).setGravity(Gravity.CENTER);
        } else {
            tvPullMsg.setText(builder.pullMsg);
            // pullMsgColor is also a color resource id, and 0 keeps the text color from the
            // layout.
            if (builder.pullMsgColor != 0) {
                tvPullMsg.setTextColor(getContext().getResources().getColor(builder.pullMsgColor));
            }
        }

        // The animations are built only when the spinner is shown. With showLoading(false),
        // animRotate and animReverseRotate stay null, so code that reads them must check for null.
        if (builder.showLoadingImg) {//图片的处理
            CircleLoadingView loadingView = (CircleLoadingView) headerView.findViewById(R.id.pull_to_refresh_progress);
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setSecondCirclrColor(getContext().getResources().getColor(R.color.navigation_bar_bg_color_black));

            // Turns half a circle counter-clockwise about the view's center in 250 ms and keeps
            // the end angle because of setFillAfter. The reverse animation below turns it back to
            // 0 in 200 ms.
            animRotate = new RotateAnimation(0.0f, -180f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animRotate.setInterpolator(new LinearInterpolator());
            animRotate.setDuration(250);
            animRotate.setFillAfter(true);

            animReverseRotate = new RotateAnimation(-180f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animReverseRotate.setInterpolator(new LinearInterpolator());
            animReverseRotate.setDuration(200);
            animReverseRotate.setFillAfter(true);
        } else {
            // INVISIBLE keeps the spinner's space in the layout, unlike GONE.
            headerView.findViewById(R.id.pull_to_refresh_progress).setVisibility(View.INVISIBLE);
        }

        return headerView;
    }

    /**
     * Builder辅助类
     */
    public static class Builder implements NoProguard{

        /**
         * 控件背景颜色
         */
        private int backgroundColor = 0;

        /**
         * 提示文案的显示颜色
         */
        private int pullMsgColor = 0;

        /**
         * 是否显示转动图片
         */
        private boolean showLoadingImg = true;

        /**
         * 提示文案消息
         */
        private String pullMsg = null;

        private Context context;

        /**
         * 构造函数
         *
         * @param context 上下文对象
         */
        public Builder(Context context) {
            this.context = context;
        }

        /**
         * 设置背景颜色
         *
         * @param color 颜色
         * @return Builder辅助类的实例
         */
        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        /**
         * 设置提示文案消息
         *
         * @param msg 消息
         * @return Builder辅助类的实例
         */
        public Builder setPullMsg(String msg) {
            this.pullMsg = msg;
            return this;
        }


        /**
         * 设置提示文案颜色
         *
         * @param color 颜色
         * @return Builder辅助类的实例
         */
        public Builder setPullMsgColor(int color) {
            this.pullMsgColor = color;
            return this;
        }

        /**
         * 是否显示转动图片
         *
         * @param showLoading 是否显示转动图片
         * @return Builder辅助类的实例
         */
        public Builder showLoading(boolean showLoading) {
            this.showLoadingImg = showLoading;
            return this;
        }


        /**
         * 创建实例方法
         *
         * @return 创建的实例
         */
        public JDBCommonListPullView build() {
            // The new view keeps a reference to this builder rather than a copy of its values.
            return new JDBCommonListPullView(context, this);
        }
    }

}
