package com.sytalia.jyxca.listPage;

import android.os.Bundle;
import android.view.View;
import android.widget.ListAdapter;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.JDBBaseListResult;
import com.sytalia.jyxca.common.ui.listview.AbstractListPullView;
import com.sytalia.jyxca.common.ui.listview.PullableListView;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;

/**
 * 封装基础的列表页面，包括header，下一页控件，列表等，
 * * - mPullView：下拉刷新控件
 * * - mLoadMoreView：加载更多控件
 * * - mList：自定义ListView，支持下拉刷新，滚动到底部的时候自动加载
 * * - model：页面模型，处理页面相关数据查询等
 * <p/>
 * 子类需要实现下面的方法
 * - createModel
 * - loadPageMainView
 * - createListAdapter
 * - initUIWithoutListView
 * - initDataAfterUI
 * - initListenersAndStartLoadData
 *
 * @param <T> 为查询数据的result类型，必须继承自{@link JDBBaseListResult}类
 */
public abstract class CommonListPageActivity<T extends JDBBaseListResult<T, ListItemDataType>,ListItemDataType> extends JDBBaseFragmentActivity {

    /**
     * 页面对应的model对象
     */
    protected CommonPageListModel<T,ListItemDataType> model;

    /**
     * 列表下拉刷新控件
     */
    protected AbstractListPullView mPullView = null;

    /**
     * 列表底部的加载更多控件
     */
    protected JDBLoadMoreView mLoadMoreView = null;

    /**
     * 装载下拉刷新控件和加载更多控件的列表
     */
    protected PullableListView mList = null;

    /**
     * 是否可以加载更多
     */
    private boolean mCanLoadMore = true;

    /**
     * 创建model对象
     *
     * @return 创建的model对象
     */
    abstract protected CommonPageListModel<T,ListItemDataType> createModel();

    /**
     * 加载列表页面的总体页面
     *
     * @return 列表页面的总体页面
     */
    abstract protected View loadPageMainView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view returned by loadPageMainView must contain a PullableListView with id R.id.list.
        // setContentView has to run first because initListView looks that view up in the content
        // view.
        setContentView(loadPageMainView());

        // The hooks run in a fixed order. The model is created first, then the list is set up,
        // then the subclass UI and data hooks run. initListenersAndStartLoadData runs last, so any
        // load it starts finds the adapter and listeners already attached.
        model = createModel();
        initListView();
        initUIWithoutListView();
        initDataAfterUI(savedInstanceState);
        initListenersAndStartLoadData();
    }


    /**
     * 创建下拉刷新控件，子类可以使用用{@link JDBCommonListPullView}
     * <p/>
     *
     * @return 创建下拉刷新控件的实例对象
     */
    protected AbstractListPullView createPullHeadView() {
        // By default the subclass gets the no-text header. Override
        // isUsePullHeadViewForSecondaryPage to return false to get JDBListPullView instead.
        return isUsePullHeadViewForSecondaryPage()?new JDBNoTextPullView(mContext):new JDBListPullView(mContext);
    }


    /**
     * 是否需要使用不带文案的下拉刷新控件,默认使用（不带文案的），子类可以根据需要覆写该方法
     *
     * @return true：使用不带文案的下拉刷新控件
     */
    protected boolean isUsePullHeadViewForSecondaryPage() {
        return true;
    }


    /**
     * 创建加载更多控件，子类可以根据需要重写该方法
     *
     * @param list list控件
     * @return 加载更多控件
     */
    protected JDBLoadMoreView createLoadMoreView(PullableListView list) {
        return new JDBLoadMoreView(mContext, list);
    }

    /**
     * 初始化列表，包括下拉刷新控件，加载更多控件，列表的滚动到底监听等
     */
    protected void initListView() {

        mList = (PullableListView) findViewById(R.id.list);

        mLoadMoreView = createLoadMoreView(mList);
        mPullView = createPullHeadView();

        mList.setPullRefresh(mPullView);

        mList.setAdapter(createListAdapter());

        // createLoadMoreView may be overridden to return null. Every later use of mLoadMoreView is
        // null-checked for that case.
        mList.setNextPage(mLoadMoreView);

        //设置加载更多的监听
        if (mLoadMoreView != null) {
            mLoadMoreView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    loadMore();
                }
            });
        }

        //滚动到底
        mList.setOnSrollToBottomListener(new PullableListView.OnScrollToBottomListener() {

            @Override
            public void onScrollToBottom() {
                loadMore();
            }
        });

        //设置下拉刷新的监听
        if (mPullView != null) {
            mPullView.setListPullRefreshListener(new AbstractListPullView.ListPullRefreshListener() {
                @Override
                public void onListPullRefresh(boolean auto) {
                    model.loadFirstPage();  //重新读取首页数据
                }
            });
        }
    }

    /**
     * 当到达底部的时候读取更多内容
     * <p/>
     */
    private void loadMore() {
        // hasMorePage is also false before any data has arrived. The getData check stops a "no
        // more" footer from showing before the first page loads.
        if (!model.hasMorePage()) { //没有更多页面
            if (model.getData() != null) {
                setAsNoMore(model.getNoMoreText());
                onListNoMoreDataReached(mLoadMoreView);
            }
        } else {//未到底部，继续加载
            if (!model.isLoading()) {
                // disableLoadMore stops page requests this way and also detaches the footer.
                if (mCanLoadMore) {
                    if (mLoadMoreView != null) {
                        mLoadMoreView.display();
                    }
                    setAsLoadMore();
                    model.loadNextPage();
                }
            }
        }
    }

    /**
     * 根据model的状态更新加载更多控件的状态，
     * 子类可以根据实际情况重新该方法
     */
    public void refreshLoadMoreText() {
        // Call this after the model's loading state or data changes. The footer is reattached
        // first so that a footer hidden for an empty list can show its new state, unless
        // disableLoadMore took it off.
        if (mLoadMoreView != null && mCanLoadMore) {
            mLoadMoreView.display();
        }
        if (model.isLoading()) { //正在加载中
            setAsLoadMore();
        } else if (model.getData() == null) {//没有数据

            if (mLoadMoreView != null) {
                // No data and not loading: the footer drops its progress bar and shows the
                // load-more text.
                mLoadMoreView.setAsLoadEnd();
            }
        } else {//有数据
            if (model.hasMorePage()) {//还有更多页面
                setAsLoadMore();
            } else {
                if (mLoadMoreView != null) {
                    mLoadMoreView.setAsNoMore(model.getNoMoreText());
                }
                onListNoMoreDataReached(mLoadMoreView);
            }
        }
    }

    /**
     * 没有更多数据时的回调，列表为空时隐藏加载更多栏，否则显示
     *
     * @param loadMoreView JDBLoadMoreView
     */
    protected void onListNoMoreDataReached(JDBLoadMoreView loadMoreView) {
        if (mLoadMoreView != null) {
            // An empty list detaches the footer so the page shows no "no more" row. A non-empty
            // list reattaches it, unless disableLoadMore took it off.
            if (model.size() == 0) {
                mLoadMoreView.hide();
            } else if (mCanLoadMore) {
                mLoadMoreView.display();
            }
        }
    }

    /**
     * 禁用下拉刷新
     */
    public void disablePullRefresh() {
        // Passing null detaches the header. enablePullRefresh reattaches the same mPullView
        // instance.
        mList.setPullRefresh(null);
    }

    /**
     * 启用下拉刷新
     */
    public void enablePullRefresh() {
        mList.setPullRefresh(mPullView);
    }

    /**
     * 禁用加载更多
     */
    public void disableLoadMore() {
        mCanLoadMore = false;
        mList.setNextPage(null);
    }

    /**
     * 启用加载更多
     */
    public void enableLoadMore() {
        mCanLoadMore = true;
        mList.setNextPage(mLoadMoreView);
    }

    /**
     * 将加载更多控件设置成没有更多的文案提示
     *
     * @param msg 文案信息
     */
    public void setAsNoMore(String msg) {
        if (mLoadMoreView != null) {
            mLoadMoreView.setAsNoMore(msg);
        }
    }

    public void setAsLoadMore() {
        if (mLoadMoreView != null) {
            mLoadMoreView.setAsLoadMore();
        }
    }

    /**
     * 该方法中进行控件等的初始化，在initListView()方法调用后执行
     */
    protected abstract void initUIWithoutListView();

    /**
     * 创建列表的适配器
     *
     * @return 创建的适配器
     */
    protected abstract ListAdapter createListAdapter();

    /**
     * 该方法中进行启动数据加载等操作，在所有UI控件初始化都完毕之后执行，该方法意味着页面整个数据加载需要等
     * ui初始化完毕
     */
    protected abstract void initDataAfterUI(Bundle savedInstanceState);

    /**
     * 初始化回调函数和启动数据加载等工作，在所有列表相关监听函数都设置完毕并且初始化参数都回设置完毕后执行该方法
     * 如http请求等
     */
    protected abstract void initListenersAndStartLoadData();

}
