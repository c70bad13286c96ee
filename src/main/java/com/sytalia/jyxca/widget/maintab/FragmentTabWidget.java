/*
 * A horizontal tab bar that gives each added child an equal share of its width and a click
 * listener that reports the child's index to the registered OnTabSelectionChanged. setCurrentTab
 * moves the selected state between children. onLayout derives the per-tab width from the bar's
 * size, and changeLeft uses it to place a colored underline cursor that draw paints over the
 * children. A click does not change the selection here, so the selection only moves through
 * setCurrentTab.
 */
package com.sytalia.jyxca.widget.maintab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.lib.util.UtilHelper;

public class FragmentTabWidget extends LinearLayout {

    /**
     * Dithering and bitmap filtering; init swaps the field's default Paint for one built with
     * these flags.
     */
    private static final int DEFAULT_PAINT_FLAGS = Paint.DITHER_FLAG | Paint.FILTER_BITMAP_FLAG;
    private int mBackgroundDrawableResId;
    /**
     * -1 means no tab is selected, so setCurrentTab has no previous child to deselect.
     */
    private int mSelectedTabIndex = -1;
    private OnTabSelectionChanged mSelectionChangedListener;
    // 选定的下标线
    private final Rect mCursorRect = new Rect();
    // 底部的线
    private final Rect mDviderRect = new Rect();
    private Paint mPaint = new Paint();

    private int mCursorColor;
    // 分隔线和游标的高
    private int mDividerHeight;
    private int mCursorHeight;

    private int mItemWidth;
    // 游标的左边起点
    private int left;
    // 自定义view的宽
    private int mWidth;
    // 自定义view的高
    private int mHeight;

    private int mChildCount;

    private boolean shouldDrawIndicatorLine = true;

    public FragmentTabWidget(Context context) {
        super(context);
        init();
    }

    public FragmentTabWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mPaint = new Paint(DEFAULT_PAINT_FLAGS);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);

        // Both heights are converted from dp to pixels once, at construction.
        mDividerHeight = UtilHelper.dip2px(getContext(), 1);
        mCursorHeight = UtilHelper.dip2px(getContext(), 3);
        // 很重要否则视图不会被绘制
        setWillNotDraw(false);// 若继承的是ViewGroup，则ViewGroup默认禁用了ondraw方法,所以使用下面的方法手动开启重绘
        setBackGroundDrawableResId(R.drawable.bg_navigation_bar);
        mCursorColor = getResources().getColor(R.color.cp_link_tip_a);
    }

    public void setBackGroundDrawableResId(int id) {
        mBackgroundDrawableResId = id;
        setBackgroundResource(mBackgroundDrawableResId);
    }

    /**
     * Out-of-range indices and re-selecting the current tab are ignored. The cursor moves at once
     * only when user is true. Otherwise it stays put until the next onLayout or changeLeft.
     * Example: with tab 1 selected, setCurrentTab(3, true) deselects child 1, selects child 3 and
     * puts the cursor at 3 * mItemWidth.
     */
    public void setCurrentTab(int index, boolean user) {
        if ((index >= 0 && index < getChildCount())
                && (mSelectedTabIndex != index)) {
            if (mSelectedTabIndex != -1) {
                getChildAt(mSelectedTabIndex).setSelected(false);
            }
            mSelectedTabIndex = index;
            getChildAt(mSelectedTabIndex).setSelected(true);

            if (user) {
                changeLeft(mSelectedTabIndex, 0);
            }
        }
    }

    // 添加子view时设置布局参数和点击监听
    @Override
    public void addView(View child) {
        fixChild(child);
        super.addView(child);// 一定要调用父类的方法
        // 为子view设置点击监听
        child.setOnClickListener(new TabClickListener(getChildCount() - 1));

    }

    @Override
    public void addView(View child, int index) {
        fixChild(child);
        super.addView(child, index);
        // 为子view设置点击监听; an insertion moves the tabs after it, so every tab gets its index anew
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setOnClickListener(new TabClickListener(i));
        }

    }

    // 平分空余空间
    private void fixChild(View child) {
        // Zero width with weight 1 makes the LinearLayout split the row equally among the tabs.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
        lp.setMargins(0, 0, 0, 0);
        child.setLayoutParams(lp);
        child.setFocusable(true);
        child.setClickable(true);
    }

    public void reset() {
        removeAllViews();
        // Clearing the index stops setCurrentTab from calling getChildAt on a child that no longer
        // exists.
        mSelectedTabIndex = -1;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        mChildCount = getChildCount();
        if (mChildCount == 0) {
            return;
        }
        mWidth = r - l;
        mHeight = b - t;
        // This is integer division, so 1000 px across 3 tabs gives 333 px each and leaves 1 px
        // uncovered.
        mItemWidth = mWidth / mChildCount;

        // 初始化值
        if (mSelectedTabIndex != -1) {
            // The tab width can change with the bar's size, so the cursor is placed again here.
            changeLeft(mSelectedTabIndex, 0);
        }
        int dviderHeight = mHeight - mDividerHeight;
        mDviderRect.set(0, dviderHeight, mWidth, dviderHeight + mDividerHeight);
    }

    /**
     * offsetRate shifts the cursor by that fraction of one tab width. With mItemWidth 200,
     * tabIndex 1 and offsetRate 0.5, left is 300 and the cursor spans 300 to 500 along the bottom
     * strip. Before the first layout, the width and height are 0, so the rectangle is empty.
     */
    public void changeLeft(int tabIndex, float offsetRate) {
        left = mItemWidth * tabIndex;
        left += (int) (mItemWidth * offsetRate);// 将偏移量转换为像素
        int top = mHeight - mCursorHeight;
        mCursorRect.set(left, top, left + mItemWidth, mHeight);
        // The redraw is posted about 16 ms later rather than drawn at once.
        postInvalidateDelayed(16);// 约1秒60帧
    }

    @Override
    public void draw(Canvas canvas) {
        // Painting after super.draw keeps the cursor above both the background and the children.
        super.draw(canvas);
        if (shouldDrawIndicatorLine) {
            mPaint.setColor(mCursorColor);
            canvas.drawRect(mCursorRect, mPaint);
        }
    }

    public void setShouldDrawIndicatorLine(boolean doSo) {
        shouldDrawIndicatorLine = doSo;
    }

    private class TabClickListener implements OnClickListener {

        private final int mTabIndex;

        private TabClickListener(final int tabIndex) {
            mTabIndex = tabIndex;
        }

        @Override
        public void onClick(View v) {
            // With no listener set, a click has no effect.
            if (mSelectionChangedListener != null) {
                mSelectionChangedListener.onTabSelectionChanged(mTabIndex, true);
            }
        }
    }

    public void setTabSelectionListener(OnTabSelectionChanged listener) {
        mSelectionChangedListener = listener;
    }

    public interface OnTabSelectionChanged {
        void onTabSelectionChanged(int tabIndex, boolean clicked);
    }

}
