/*
 * Holds the list result for a paged screen, tracks whether a request is in flight, and keeps the
 * cursor (maxId) that the next request uses. loadFirstPage and loadNextPage build a request
 * through the subclass's buildHttpMessageToLoadPageFromServerInUI, send it and mark the model as
 * loading. Results are stored with setData, which either replaces or merges, depending on the
 * cursor and the request key. The loading flag is cleared only by setLoading and cancelLoadData.
 * Pages are chained by using the last id of the data held so far as the next maxId.
 */
package com.sytalia.jyxca.listPage;

import android.content.Context;

import com.sytalia.jyxca.activity.model.JDBBaseListResult;
import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.common.base.RRHBaseModel;
import com.sytalia.jyxca.core.JDBBaseFragment;

import java.util.List;

/**
 * 列表页面通用的model模型，具体的业务组件只需要实现{@link #buildHttpMessageToLoadPageFromServerInUI(String, boolean)}
 * 方法中业务相关的加载数据的http请求，其他页面分页逻辑相关的都已经封装在了其中
 *
 */
public abstract class CommonPageListModel<T extends JDBBaseListResult<T,ListItemDataType>,ListItemDataType> extends RRHBaseModel {

    /**
     * 分页请求时默认的maxId，表示第一页
     */
    public static final String DEFAULT_MAX_ID = "-1";

    private T data;

    private boolean isLoading;

    /**
     * Cursor for the next request. DEFAULT_MAX_ID marks a first-page load, and setData reads this
     * value to choose between replacing and merging.
     */
    private String maxId = DEFAULT_MAX_ID;

    /**
     * Key of the last response that setData accepted. A later page that carries the same key is
     * treated as a duplicate and dropped.
     */
    private String lastRequestedKey;

    /**
     * 构造函数1，一般Activity使用
     */
    protected CommonPageListModel(Context activityContext) {
        super(activityContext);
    }

    /**
     * 构造函数2，一般fragment使用
     */
    public CommonPageListModel(JDBBaseFragment fragment) {
        super(fragment);

    }

    /**
     * 获取模型的实体数据
     *
     * @return 模型的实体数据
     */
    public T getData() {
        return data;
    }

    /**
     * 判断模型是否已经获取到数据
     *
     * @return true：已获取到数据
     */
    public boolean hasRequestedData() {
        return data != null;
    }

    /**
     * 在该方法中会进行分页的拼接
     *
     * @param requestKey 请求的标识，用于忽略重复请求
     * @param data 请求到的数据
     */
    public synchronized void setData(String requestKey, T data) {

        // The cases are checked in order. A null result clears the data. The first result, or any
        // result while maxId is DEFAULT_MAX_ID, replaces it. Otherwise a repeat of the last key is
        // dropped and a new key is merged, so requestKey must not be null here. Example:
        // loadFirstPage sets maxId to DEFAULT_MAX_ID and a response with key A replaces the data.
        // loadNextPage then sets maxId to the last id, and a response with key B is merged. A
        // second response with key B is ignored.
        if (data == null) {//data为空
            this.data = data;
        } else if (this.data == null) {//第一请求
            lastRequestedKey = requestKey;
            this.data = data;
        } else if (DEFAULT_MAX_ID.equals(maxId)) {
            lastRequestedKey = requestKey;
            this.data = data;
        } else if (requestKey.equals(lastRequestedKey)) {
            return;//重复请求忽略
        } else {//数据的拼接
            lastRequestedKey = requestKey;
            this.data.mergeData(data);
        }

    }

    /**
     * 获取列表的size
     *
     * @return 列表的size
     */
    public int size() {
        // Returns 0 instead of failing when no data or no element list is held.
        return data != null && data.getElements() != null ? data.getElements().size() : 0;
    }

    /**
     * 获取集合中的某个对象
     *
     * @param index 位置
     * @return 该位置的对象，越界时为null
     */
    public ListItemDataType getElement(int index) {
        if (data != null) {
            List<ListItemDataType> items = data.getElements();
            // Negative or too large indexes return null instead of throwing.
            if (items != null && index >= 0 && index < items.size()) {
                return items.get(index);
            }
        }
        return null;
    }


    /**
     * 删除集合中的一个对象
     *
     * @param index 位置
     * @return 被删除的对象，越界时为null
     */
    public ListItemDataType removeElement(int index) {
        if (data != null) {
            List<ListItemDataType> items = data.getElements();
            if (items != null && index >= 0 && index < items.size()) {
                return items.remove(index);
            }
        }
        return null;
    }

    /**
     * 判断model是否处于加载中
     *
     * @return true：正在加载中
     */
    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 设置model是否在加载中
     *
     * @param isLoading 是否处于加载中
     */
    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * 读取第一页的数据
     */
    public void loadFirstPageFromCache() {
        // Sends the same server request as loadFirstPage.
        loadFirstPage();
    }

    /**
     * 重新从服务端读取第一页数据
     */
    public void loadFirstPage() {
        // Ignored while loading. Otherwise any pending request is cancelled and the cursor is
        // reset, so setData will replace the data with the coming result instead of merging it.
        if (!isLoading) {
            cancelRequest();
            maxId = DEFAULT_MAX_ID;
            sendRequest(buildHttpMessageToLoadPageFromServerInUI(maxId, true));
            isLoading = true;
        }
    }

    /**
     * 从服务端读取下一页数据
     */
    public void loadNextPage() {
        if (!isLoading) {
            if (data == null) {
                // Without any data there is no last id to page from, so this falls back to a
                // first-page load.
                loadFirstPage();
            } else {
                // The cursor comes from the last element of the data held so far. Setting it
                // before the send also tells setData that the response is a later page to merge.
                setMaxId(data.getLastId());

                cancelRequest();

                sendRequest(buildHttpMessageToLoadPageFromServerInUI(maxId, false));

                isLoading = true;
            }
        }
    }

    /**
     * 获取maxId,maxId是分页中的唯一标示
     *
     * @return 获取当前分页的maxId标示
     */
    public String getMaxId() {
        return maxId;
    }

    /**
     * 手动设置分页maxId
     *
     * @param maxId 分页maxId
     */
    public void setMaxId(String maxId) {
        this.maxId = maxId;
    }

    /**
     * 是否还存在更多数据
     *
     * @return 是否还存在更多数据
     */
    public boolean hasMorePage() {
        // hasMorePage stays false until the first result arrives.
        return data == null ? false : data.hasMorePage();
    }

    /**
     * 获取无更多数据时的提示语
     *
     * @return 无数据的提示语
     */
    public String getNoMoreText() {
        // The default no-more text is empty, and subclasses can override it.
        return "";
    }

    /**
     * 加载数据
     *
     * @return 加载数据
     */
    @Override
    protected boolean loadData() {
        loadFirstPage();
        return true;
    }

    /**
     * 取消数据加载
     *
     * @return 取消数据加载
     */
    @Override
    public boolean cancelLoadData() {
        cancelRequest();
        // Clearing the flag lets the next loadFirstPage or loadNextPage send a request again.
        isLoading = false;
        return true;
    }

    /**
     * 构建从服务端加载列表页面的http请求，实现类在该方法中完成所有业务相关的数据读取逻辑
     *
     * @param maxId       请求的maxId，表示上一页数据的最后一条记录
     * @param isFirstPage 是否读取第一页数据
     * @return 业务相关的加载数据的请求
     */
    abstract protected JDBRequest buildHttpMessageToLoadPageFromServerInUI(String maxId, boolean isFirstPage);

}
