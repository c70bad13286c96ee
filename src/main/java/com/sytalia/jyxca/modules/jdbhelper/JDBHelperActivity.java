/*
 * List screen for helper messages, built on CommonListPageActivity. createModel makes a
 * JDBHelperModel to feed the list and a DeleteMessageModel for deletions. Both models report back
 * through onJDBResonsedMessage, which tells them apart by comparing the URI with NetworkConfig
 * URLs. In edit mode the adapter shows checkboxes and the bottom bar. The delete button sends the
 * checked IDs; on success the checked rows are removed locally and edit mode ends. The back key
 * also ends edit mode.
 */
package com.sytalia.jyxca.modules.jdbhelper;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.common.LocalSettings;
import com.sytalia.jyxca.core.JDBRequestCallback;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.listPage.CommonListPageActivity;
import com.sytalia.jyxca.listPage.CommonPageListModel;
import com.sytalia.jyxca.listPage.JDBLoadMoreView;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.widget.ErrorLayout;

public class JDBHelperActivity extends CommonListPageActivity<JDBHelperResult, JDBHelperResult.MessageContent> implements
        JDBRequestCallback<JDBBaseResult> {
	private JDBHelperModel mModel;
	private DeleteMessageModel mDeleteModel;
	private JDBHelperAdapter mJDBHelperAdapter;

	private RelativeLayout mBottomViewLayout;
	private ErrorLayout mErrorLayout;
	private TextView mSelectedCount;
	private TextView mDeleteButton;
	private NavigationBar mNavigationBar;
	private TextView mRightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected View loadPageMainView() {
		return LayoutInflater.from(this).inflate(R.layout.jdb_helper_activity, null);
	}

	@Override
	protected CommonPageListModel<JDBHelperResult, JDBHelperResult.MessageContent> createModel() {
		// The delete model is created alongside the list model and reports to this activity.
		mModel = new JDBHelperModel(this);
		mDeleteModel = new DeleteMessageModel(this);
		return mModel;
	}

	@Override
	protected ListAdapter createListAdapter() {
		// Uses mModel, so createModel must have run first; with a null model the adapter reports
		// zero rows.
		mJDBHelperAdapter = new JDBHelperAdapter(this, mModel);
		return mJDBHelperAdapter;
	}

	@Override
	protected void initUIWithoutListView() {
		mBottomViewLayout = (RelativeLayout) findViewById(R.id.bottom_view);
		mErrorLayout = (ErrorLayout) findViewById(R.id.error_layout);
		mSelectedCount = (TextView) findViewById(R.id.selected_count);
		mDeleteButton = (TextView) findViewById(R.id.delete_button);
		mNavigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);

		// 设置人性化提示
		mErrorLayout.setErrorTip(R.string.no_data_tip);
		mErrorLayout.setErrorIcon(R.drawable.bg_blank);

		// 设置导航栏
		mNavigationBar
				.addSystemImageButton(
						NavigationBar.ControlAlign.HORIZONTAL_LEFT,
						NavigationBar.ControlType.BACK_BUTTON);

	}
	
	/**
	 * Leaves edit mode: setmEditing redraws the rows without checkboxes, the bottom bar hides, and
	 * refresh and load-more come back.
	 */
	private void cancelEditStatus() {
        mJDBHelperAdapter.setmEditing(false);
        mBottomViewLayout.setVisibility(View.GONE);
        enablePullRefresh();
        enableLoadMore();
    }

	@Override
	protected void initDataAfterUI(Bundle bundle) {
		if (mJDBHelperAdapter != null) {
			// The adapter calls this after every checkbox tap, once it has updated its count, so
			// the label tracks the adapter's count.
			mJDBHelperAdapter.setmCheckListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
				    int selected = mJDBHelperAdapter.getmSelectedCount();
					mSelectedCount.setText("" + selected);
				}
			});
		}
		
	}

	@Override
	protected void initListenersAndStartLoadData() {
		mDeleteButton.setOnClickListener(this);
		mList.setOnItemClickListener(this);
		// The first page load is started by a pull refresh.
		mList.startPullRefresh(); // 下拉刷新加载数据
	}

	/**
	 * 当没有更多数据时的处理
	 */
	@Override
	protected void onListNoMoreDataReached(JDBLoadMoreView loadMoreView) {
		mLoadMoreView.hide();
	}

	@Override
	public void onJDBResonsedMessage(String uri, JDBBaseResult msg) {
		// The loading state, error view, refresh spinner and rows are reset before the result is
		// checked, so the list leaves its loading state even on failure or a null result.
		if (NetworkConfig.getJDBHelperUrl().equals(uri)) {
			model.setLoading(false);
			mErrorLayout.setVisibility(View.GONE);
			mList.completePullRefresh();
			mJDBHelperAdapter.notifyDataSetChanged();
			refreshLoadMoreText();

			if (msg != null) {
				if (msg.isSuccessfulRequest()) {
					// An empty successful load shows the error layout, which initUIWithoutListView
					// set to the no-data tip and icon.
					if (mModel == null || mModel.size() == 0) {
						if (mRightButton != null) {
							mRightButton.setVisibility(View.GONE);
						}
						mErrorLayout.setVisibility(View.VISIBLE);
					} else if (mRightButton != null) {
						mRightButton.setVisibility(View.VISIBLE);
					}
				} else {
					showWarningToast(msg);
				}
			}
		} else if (NetworkConfig.getDeleteHelperMessageUrl().equals(uri)) {
			// Closes the dialog opened by the delete click, whatever the outcome.
			cancelLoadingDialog();
			if (msg != null && msg.isSuccessfulRequest()) {
				// Besides isSuccessfulRequest, a return code of 1 is required; for any other code
				// the dialog closes and the list stays unchanged.
				if (1 == msg
						.getReturnCode()) {
					// 删除Adapter里的数据
					mJDBHelperAdapter.deleteSelectedItem();

					// 去掉编辑状态
					mBottomViewLayout.setVisibility(View.GONE);
					// deleteSelectedItem has reset the adapter count to 0, so the label shows "0".
					mSelectedCount.setText(""
							+ mJDBHelperAdapter.getmSelectedCount());
					enablePullRefresh();
					enableLoadMore();
				}

			}

		}

	}

	@Override

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.delete_button:
			// 发送删除请求
			if (mJDBHelperAdapter != null) {
				// Blocks a request when nothing is checked, using the adapter's running count.
				if (mJDBHelperAdapter.getmSelectedCount() == 0) {
					showWarningToast(R.string.message_not_selected);
					return;
				}
				startLoadingDialog();
				// The IDs are taken from the checked flags in mModel; the count is only checked
				// here.
				mDeleteModel.setmRemoveIds(
						mJDBHelperAdapter.getmSelectedCount(), mModel);
				mDeleteModel.loadData();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Missing positions are ignored.
		if (mModel == null || mModel.getElement(position) == null) {
			return;
		}
		JDBHelperResult.MessageContent itemMessage = mModel.getElement(position);
		String messageType = itemMessage.getTradeType();

		// A message with an ID is marked read both in the persistent read cache (key: message ID)
		// and in memory, then redrawn so the adapter greys it.
		if (!TextUtils.isEmpty(itemMessage.getMessageID())) {
			LocalSettings.sharedInstance().getReadStatusCache()
					.asyncSetForever(itemMessage.getMessageID(), JDBHelperResult.HAS_READ);
			itemMessage.setHasRead(JDBHelperResult.HAS_READ);
			mJDBHelperAdapter.notifyDataSetChanged();
		} else {
			if ("1".equals(messageType)) {
				
			}
		}
		return;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// In edit mode the back key only leaves edit mode and is consumed, so the screen stays
		// open.
		if (keyCode == KeyEvent.KEYCODE_BACK && mJDBHelperAdapter.ismEditing()) {
			cancelEditStatus();
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

}
