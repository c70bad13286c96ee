/*
 * Footer for a PullableListView that shows a loading spinner, a no-more message or a load-more
 * prompt. It attaches itself to the list and detaches itself again through the list's next-page
 * slot. createView must run before any setAs method, because those methods use the views it looks
 * up. Clicks arrive through onClick and are passed to the listener set with setOnClickListener.
 */
package com.sytalia.jyxca.listPage;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.common.lib.safe.InflaterService;
import com.sytalia.jyxca.common.ui.listview.AbstractListPage;
import com.sytalia.jyxca.common.ui.listview.PullableListView;

/**
 * 下一页控件
 */
public class JDBLoadMoreView extends AbstractListPage {

    /**
     * 上下文对象
     */
    private Activity mContext = null;

    /**
     * 提示文案
     */
    private TextView mTextView = null;

    /**
     * 加载进度提示
     */
    private ProgressBar mProgressBar = null;

    /**
     * 点击监听事件
     */
    private View.OnClickListener mOnClickListener = null;

    /**
     * 父容器
     */
    private View mRoot = null;

    /**
     * 加载更多内容布局
     */
    private View mPageNextViewView;
    /**
     * The list whose next-page slot hide and display change.
     */
    private final PullableListView listView;

    /**
     * 构造函数
     *
     * @param context 上下文对象
     * @param listView 所属的列表
     */
    public JDBLoadMoreView(Activity context, PullableListView listView) {
        mContext = context;
        this.listView = listView;
    }

    @Override
    public View createView() {

        mRoot = InflaterService.getInstance().inflate(mContext, R.layout.adp_list_more, null);
        mRoot.setPadding(0, mContext.getResources().getDimensionPixelSize(R.dimen.listview_item_margin), 0, mContext.getResources().getDimensionPixelSize(R.dimen.listview_item_margin));

        mTextView = (TextView) mRoot.findViewById(R.id.pb_more_text);
        mPageNextViewView = mRoot.findViewById(R.id.pb_more_view);
        // The content stays hidden until setAsLoadMore, setAsNoMore or setAsNotEmpty makes it
        // visible; setAsLoadEnd alone does not.
        mPageNextViewView.setVisibility(View.GONE);

        //进度条
        mProgressBar = (ProgressBar) mRoot.findViewById(R.id.progress);

        mPageNextViewView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        return mRoot;
    }

    /**
     * 设置点击行为
     *
     * @param listener 点击监听事件
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    /**
     * 隐藏
     */
    public void hide() {
        // Detaching is done by clearing the list's next-page slot. Calling hide when the slot is
        // already empty changes nothing.
        if (listView.getNextPage() != null) {
            listView.setNextPage(null);
        }
    }

    /**
     * 显示
     */
    public void display() {
        // When the slot already holds a view, whether this footer or another, nothing changes.
        if (listView.getNextPage() == null) {
            listView.setNextPage(this);
        }
    }

    /**
     * 加载更多
     */
    public void setAsLoadMore() {
        mProgressBar.setVisibility(View.VISIBLE);
        mTextView.setText(mContext.getText(R.string.adp_loading));
        mPageNextViewView.setVisibility(View.VISIBLE);
    }

    /**
     * 无数据
     *
     * @param noMoreTip 提示文案
     */
    public void setAsNoMore(String noMoreTip) {
        mProgressBar.setVisibility(View.GONE);
        mTextView.setText(noMoreTip);
        mTextView.setVisibility(View.VISIBLE);
        mPageNextViewView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载已经完毕
     */
    public void setAsLoadEnd() {
        mProgressBar.setVisibility(View.GONE);
        // Shows the load-more prompt without a spinner and leaves the visibility of the content as
        // it is.
        mTextView.setText(R.string.adp_load_more);
    }

    /**
     * 显示下一页控件的内容
     */
    public void setAsNotEmpty() {
        mPageNextViewView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick() {
        if (mOnClickListener != null) {
            // The root view is passed as the clicked view. Clicks are dropped when no listener is
            // set.
            mOnClickListener.onClick(mRoot);
        }
    }
}
