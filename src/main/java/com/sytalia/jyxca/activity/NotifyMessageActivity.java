/*
 * Shows the user's notification messages in a pull-to-refresh list, fetched page by page with
 * eight rows per request, and lets a row be swiped open and deleted on the server. Index,
 * isRefreShing and total are shared between the list listener and the response handler. A refresh
 * resets Index to 1 and replaces alst, while a load-more advances Index and appends. The adapter
 * holds the same alst, so changes made by either parseData overload show after a data-set
 * notification. A delete records the row position in mDeleteIndex, and the row is removed only
 * when the server answers "1000".
 */
package com.sytalia.jyxca.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.sytalia.jyca.refresh.delete.ui.BaseSwipeAdapter;
import com.sytalia.jyca.refresh.delete.ui.SimpleSwipeListener;
import com.sytalia.jyca.refresh.delete.ui.SwipeLayout;
import com.sytalia.jyca.refresh.delete.ui.XListView;
import com.sytalia.jyxca.R;
import com.sytalia.jyxca.activity.model.BrandCarInitResult;
import com.sytalia.jyxca.activity.model.JuYouDeleteNotifyMessageResult;
import com.sytalia.jyxca.activity.model.MessageNotifyResult;
import com.sytalia.jyxca.business.domain.MessageNotifyInfo;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.business.request.JuYouDeleteNotifyMessageRequest;
import com.sytalia.jyxca.business.request.NotifyMessageRequest;
import com.sytalia.jyxca.common.lib.safe.ShowUtil;
import com.sytalia.jyxca.common.lib.util.CompatibleUtils;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.core.JDBBaseFragmentActivity;
import com.sytalia.jyxca.core.view.NavigationBar;
import com.sytalia.jyxca.network.config.NetworkConfig;
import com.sytalia.jyxca.sharedpreferences.SharedPreferencesManager;
import com.sytalia.jyxca.util.StringUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class NotifyMessageActivity extends JDBBaseFragmentActivity {
    private TextView tvMessage;
    private XListView lvNotify;
    private ListViewAdapter mAdapter;
    /**
     * Backing list shared by reference with ListViewAdapter. It is cleared, appended to and shrunk
     * in place, and never reassigned.
     */
    private ArrayList<MessageNotifyInfo> alst = new ArrayList<MessageNotifyInfo>();

    private String mUserId;
    /**
     * Message count from the last "1000" list reply. onLoadMore uses it to find the last page, and
     * parseData uses it to enable load-more.
     */
    private int total;
    /**
     * One-based page number sent as "page". Refresh sets it to 1, and load-more adds one before
     * checking the bounds.
     */
    int Index = 1;
    boolean isLoadMore;
    /**
     * True means the next list reply replaces alst, and false means it is appended. It starts true
     * so the first load replaces.
     */
    private boolean isRefreShing = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notify_message);
        mUserId = SharedPreferencesManager.getInstance().getString("userId",
                "");
        // initData sends the first request before the adapter is built. parseData uses mAdapter,
        // so the adapter must exist before any reply is handled.
        initView();
        initData();
        mAdapter = new ListViewAdapter(mContext, alst);
        lvNotify.setPullRefreshEnable(true);

    }

    private void initData() {
        sendNotifyRequest();
    }

    private void sendNotifyRequest() {
        startLoadingDialog();
        NotifyMessageRequest request = new NotifyMessageRequest(
                Request.Method.POST,
                NetworkConfig.getMessageUnreadCountsUrl(),
                new Response.Listener<JDBResponse>() {
                    @Override
                    public void onResponse(JDBResponse jdbResponse) {
                        MessageNotifyResult result = (MessageNotifyResult) jdbResponse
                                .getResult();
                        if (result == null) {
                            result = new MessageNotifyResult();
                            result.setToDataParsedError();
                        }
                        parseData(result);
                        if (!result.isSuccessfulRequest()) {
                            showWarningToast(result);
                        }
                        cancelLoadingDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // BrandCarInitResult serves only to carry the network-error state to
                // showWarningToast.
                BrandCarInitResult brandCarInitResult = new BrandCarInitResult();
                brandCarInitResult.setToNetworkError();
                showWarningToast(brandCarInitResult);
                cancelLoadingDialog();
                // a failed load-more asks for the same page next time
                if (!isRefreShing) {
                    Index--;
                }
            }
        });
        request.addParam("token", mUserId);
        // Rows per page is 8, the same divisor onLoadMore uses to compute the last page.
        request.addParam("page", Index);
        request.addParam("rows", 8);
        sendRequest(request);
    }

    /**
     * Handles a list reply. A null code or "1002" hides the list and shows tvMessage. "1000"
     * stores total and either rebuilds alst (refresh) or appends the page (load-more). Any other
     * code changes no views.
     */
    public void parseData(MessageNotifyResult mMotify) {
        if (mMotify.code == null) {
            lvNotify.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
        } else if (mMotify.code.equals("1000")) {
            lvNotify.setVisibility(View.VISIBLE);
            total = mMotify.total;
            // On refresh the list is emptied and refilled from this page, then the adapter is set
            // on the list view again.
            if (isRefreShing) {
                List<MessageNotifyResult.DataMessage> datas = mMotify.datas;
                alst.clear();
                for (int i = 0; i < datas.size(); i++) {
                    MessageNotifyInfo info = new MessageNotifyInfo();
                    info.createTime = datas.get(i).createTime;
                    info.modifyTime = datas.get(i).modifyTime;
                    info.NotifyMessageId = datas.get(i).id;
                    info.notificationType = datas.get(i).notificationType;
                    info.notificationContent = datas.get(i).notificationContent;
                    alst.add(info);
                }
                lvNotify.setAdapter(mAdapter);
            } else {
                // Load-more copies the page into a temporary list first, then appends it with one
                // addAll followed by a single notification.
                ArrayList<MessageNotifyInfo> alstInfo = new ArrayList<MessageNotifyInfo>();
                List<MessageNotifyResult.DataMessage> datas = mMotify.datas;
                for (int i = 0; i < datas.size(); i++) {
                    MessageNotifyInfo info = new MessageNotifyInfo();
                    info.createTime = datas.get(i).createTime;
                    info.modifyTime = datas.get(i).modifyTime;
                    info.NotifyMessageId = datas.get(i).id;
                    info.notificationType = datas.get(i).notificationType;
                    info.notificationContent = datas.get(i).notificationContent;
                    alstInfo.add(info);

                }
                alst.addAll(alstInfo);
                mAdapter.notifyDataSetChanged();
            }
            // Load-more is offered only when total exceeds 5: total 5 disables it, and total 6
            // enables it even though eight rows fit on one page.
            if (total > 5) {
                lvNotify.setPullLoadEnable(true);
            } else {
                lvNotify.setPullLoadEnable(false);
            }
        } else if (mMotify.code.equals("1002")) {
            lvNotify.setVisibility(View.GONE);
            tvMessage.setVisibility(View.VISIBLE);
        }
    }

    private void initView() {
        final NavigationBar navigationBar = (NavigationBar) findViewById(R.id.view_navigation_bar);
        navigationBar.setTitleText(R.string.message_center);
        navigationBar.addSystemImageButton(NavigationBar.ControlAlign.HORIZONTAL_LEFT,
                NavigationBar.ControlType.BACK_BUTTON);
        tvMessage = (TextView) findViewById(R.id.tv_message);
        lvNotify = (XListView) findViewById(R.id.lv_notify);
        lvNotify.setXListViewListener(new XListView.IXListViewListener() {

            @Override
            public void onRefresh() {
                isRefreShing = true;
                Index = 1;
                initData();
                Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT).show();
                new PullToRefreshDataTask().execute();
            }

            @Override
            public void onLoadMore() {
                // Index is advanced first, then bounded by total / 8 + 1. With total 16
                // (divisible) the bound is 3: Index 2 requests page 2, and Index 3 stays at 3 with
                // no request sent. With total 20 the bound is also 3, but page 3 exists: Index 3
                // requests it, and Index 4 is clamped back to 3.
                Index++;
                isRefreShing = false;
                if (total % 8 == 0) {// 是整除
                    if (Index >= total / 8 + 1) {
                        Index = total / 8 + 1;
                        Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT)
                                .show();
                        new PullToRefreshDataTask().execute();
                    } else {
                        initData();
                        new PullToRefreshDataTask().execute();
                    }

                } else {
                    if (Index > total / 8 + 1) {// 不是整除
                        Index = total / 8 + 1;
                        Toast.makeText(mContext, "更新已完成", Toast.LENGTH_SHORT)
                                .show();
                        new PullToRefreshDataTask().execute();
                    } else {
                        initData();
                        new PullToRefreshDataTask().execute();
                    }
                }

            }

        });
    }

    /**
     * Does no background work. Its only effect is calling onLoadStop on the UI thread once it
     * finishes or is cancelled.
     */
    private class PullToRefreshDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... xListViewAdapters) {
            if (isCancelled()) {
                return null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            onLoadStop();
            super.onPostExecute(result);
        }

        @Override
        protected void onCancelled() {
            onLoadStop();
        }
    }

    /**
     * Stops both the refresh and the load-more indicators, whichever is running, and updates the
     * refresh time that XListView shows.
     */
    public void onLoadStop() {
        lvNotify.stopRefresh();
        lvNotify.stopLoadMore();
        lvNotify.setRefreshTime();
    }

    /**
     * Swipe-row adapter over the activity's shared alst; getItem and getItemId both return the
     * position itself.
     */
    public class ListViewAdapter extends BaseSwipeAdapter {
        private ArrayList<MessageNotifyInfo> alst;
        private Context mContext;

        public ListViewAdapter(Context mContext, ArrayList<MessageNotifyInfo> alst) {
            this.mContext = mContext;
            this.alst = alst;
        }

        @Override
        public int getCount() {
            return alst.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe;
        }

        /**
         * Inflates a new row each time and finds its SwipeLayout through getSwipeLayoutResourceId;
         * row contents are set in fillValues.
         */
        @Override
        public View generateView(final int position, ViewGroup parent) {
            View v = LayoutInflater.from(mContext).inflate(
                    R.layout.listview_notify_item, parent, false);
            final SwipeLayout swipeLayout = (SwipeLayout) v
                    .findViewById(getSwipeLayoutResourceId(position));
            swipeLayout.addSwipeListener(new SimpleSwipeListener() {
                @Override
                public void onOpen(SwipeLayout layout) {
                }
            });
            swipeLayout.setOnDoubleClickListener(new SwipeLayout.DoubleClickListener() {

                @Override
                public void onDoubleClick(SwipeLayout layout, boolean surface) {
                }
            });
            return v;
        }

        @Override
        public void fillValues(final int position, View conveterView) {
            // The delete listener is set here, not in generateView, because a recycled row shows another position.
            final SwipeLayout swipeLayout = (SwipeLayout) conveterView
                    .findViewById(getSwipeLayoutResourceId(position));
            conveterView.findViewById(R.id.ll_menu).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // mDeleteIndex holds a single position, so the reply handler removes
                            // whichever row was tapped last.
                            mDeleteIndex = position;
                            deleteNotifyMessage(alst.get(position));
                            // The row closes at once; the item leaves alst only after the server
                            // confirms.
                            swipeLayout.close();
                        }
                    });
            TextView tvTime = (TextView) conveterView
                    .findViewById(R.id.notify_time);
            TextView tvnotifyMessage = (TextView) conveterView
                    .findViewById(R.id.tv_notify_messaage);
            TextView tvContent = (TextView) conveterView
                    .findViewById(R.id.tv_service_notify_content);
            /** 获取时间根据毫秒转换 **/
            Date strToDate = StringUtils
                    .longToTimestamp(alst.get(position).createTime);
            tvTime.setText(StringUtils.DateToStr(strToDate));
            tvContent.setText(alst.get(position).notificationContent);
            // Type "0" gets 系统通知. Any other value, null included, gets 交易消息, because "0".equals
            // does not throw on null.
            if ("0".equals(alst.get(position).notificationType)) {
                tvnotifyMessage.setText("系统通知");
            } else {
                tvnotifyMessage.setText("交易消息");
            }
        }

    }

    /**
     * 待删除条目的位置
     */
    public int mDeleteIndex;

    /**
     * Posts only the message id. The loading dialog is cancelled in both the reply listener and
     * the error listener.
     */
    protected void deleteNotifyMessage(
            final MessageNotifyInfo messageNotifyInfo) {
        startLoadingDialog();
        JuYouDeleteNotifyMessageRequest request = new JuYouDeleteNotifyMessageRequest(
                Request.Method.POST, NetworkConfig.getDeleteMessageNotifyUrl(),
                new Response.Listener<JDBResponse>() {
                    @Override
                    public void onResponse(JDBResponse jdbResponse) {
                        JuYouDeleteNotifyMessageResult juYouDeleteNotifyMessageResult = (JuYouDeleteNotifyMessageResult) jdbResponse
                                .getResult();
                        if (juYouDeleteNotifyMessageResult == null) {
                            juYouDeleteNotifyMessageResult = new JuYouDeleteNotifyMessageResult();
                            juYouDeleteNotifyMessageResult
                                    .setToDataParsedError();
                        }
                        // Resolves to parseData(JuYouDeleteNotifyMessageResult), not the
                        // list-reply overload, because of the variable's declared type.
                        parseData(juYouDeleteNotifyMessageResult);
                        if (!juYouDeleteNotifyMessageResult
                                .isSuccessfulRequest()) {
                            showWarningToast(juYouDeleteNotifyMessageResult);
                        }
                        cancelLoadingDialog();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                JuYouDeleteNotifyMessageResult juYouDeleteNotifyMessageResult = new JuYouDeleteNotifyMessageResult();
                juYouDeleteNotifyMessageResult.setToNetworkError();
                showWarningToast(juYouDeleteNotifyMessageResult);
                cancelLoadingDialog();
            }
        });
        request.addParam("id", messageNotifyInfo.NotifyMessageId);

        sendRequest(request);
    }

    /**
     * On "1000" removes the row at mDeleteIndex from the shared list and notifies the adapter. Any
     * other code shows a dialog and leaves the list unchanged.
     */
    protected void parseData(JuYouDeleteNotifyMessageResult result) {
        if (result.code.equals("1000")) {
            alst.remove(mDeleteIndex);
            mAdapter.notifyDataSetChanged();
            // Uses the local row count, not total: with 6 rows, one delete leaves 5 and load-more
            // is switched off.
            if (alst.size() <= 5) {
                lvNotify.setPullLoadEnable(false);
            }
        } else {
            showDeleteDialog("后台哥哥维护中，暂时不能删除。。。");
        }
    }

    /**
     * The confirm button has a null listener, so pressing it only dismisses the dialog.
     */
    private void showDeleteDialog(String message) {
        AlertDialog alertDialog = CompatibleUtils.getInstance()
                .buildHoloThemeDialog(mContext).setMessage(message)
                .setPositiveButton(R.string.confirm, null).create();
        ShowUtil.showDialog(alertDialog, mContext);
    }
}
