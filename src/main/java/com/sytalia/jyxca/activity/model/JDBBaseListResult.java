package com.sytalia.jyxca.activity.model;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * <p>
 * 服务器返回列表时，统一格式列表结果基类
 * </p>
 * <p>
 * 继承此基类，需要提供：
 * <ul>
 * <li>获取列表元素集</li>
 * <li>获取页尾标记列表元素 id</li>
 * <li>是否还有更多</li>
 * </ul>
 * </p>
 */
public abstract class JDBBaseListResult<T extends JDBBaseResult, ListItemDataType>
		extends JDBBaseResult {

	/**
	 * 有更多
	 */
	public static final int HAS_MORE = 1;
	/**
	 * 无更多
	 */
	public static final int NO_MORE = 0;

	private AtomicBoolean hasMorePage;

	/**
	 * 是否还有下一页
	 * 
	 * @return 未设置时为{@link #hasMore()}
	 */
	public final boolean hasMorePage() {
		// Seeded from hasMore() on the first read only; once the flag is set, later hasMore()
		// results are ignored.
		if (hasMorePage == null) {
			hasMorePage = new AtomicBoolean(hasMore());
		}
		return hasMorePage.get();
	}

	/**
	 * 供子类操作合并前后数据时使用
	 */
	public final void setHasMorePage(boolean hasMorePage) {
		if (this.hasMorePage == null) {
			this.hasMorePage = new AtomicBoolean(hasMorePage);
		} else {
			this.hasMorePage.set(hasMorePage);
		}
	}

	/**
	 * 此类 json 包，返回列表数据
	 */
	public abstract List<ListItemDataType> getElements();

	/**
	 * 获取页尾标记列表元素 id
	 */
	public abstract String getLastId();

	/**
	 * 是否还有更多
	 * 
	 * @see #HAS_MORE
	 * @see #NO_MORE
	 */
	public abstract boolean hasMore();

	/**
	 * 合并下一页数据时更新是否还有更多页；下一页为空时视为没有更多
	 */
	public void mergeData(T nextPageData) {
		// A null next page ends paging.
		if (nextPageData == null) {
			setHasMorePage(false);
		} else if (nextPageData instanceof JDBBaseListResult) {
			setHasMorePage(((JDBBaseListResult<?, ?>) nextPageData).hasMore());
		}
	}
}
