package com.sytalia.jyxca.modules.jdbhelper;

import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.sytalia.jyxca.common.lib.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.sytalia.jyxca.listPage.CommonPageListModel;
import com.sytalia.jyxca.network.config.NetworkConfig;

/**
 * Paged list of helper messages; each loaded page is stored, merged and regrouped by day before
 * the activity is told about it.
 */
public class JDBHelperModel extends CommonPageListModel<JDBHelperResult, JDBHelperResult.MessageContent>
{
    private JDBHelperActivity mJDBHelperActivity;

    /**
     * Keeps the activity so both success and failure callbacks can report back to it.
     */
    protected JDBHelperModel(JDBHelperActivity activityContext)
    {
        super(activityContext);
        this.mJDBHelperActivity = activityContext;
    }

    @Override
    protected JDBRequest buildHttpMessageToLoadPageFromServerInUI(final String requestMaxId, boolean isFirstPage)
    {
        final String requestUrl = NetworkConfig.getJDBHelperUrl();

        final JDBHelperRequest request =
                new JDBHelperRequest(Request.Method.POST, requestUrl, new Response.Listener<JDBResponse>()
                {
                    @Override
                    public void onResponse(JDBResponse response)
                    {
                        if (response != null)
                        {
                            JDBHelperResult result = (JDBHelperResult) response.getResult();

                            if (result == null)
                            {
                                result = new JDBHelperResult();
                                // A response with no parsed result is still passed on, flagged as
                                // a parse error, so the activity always gets a callback.
                                result.setToDataParsedError();
                            }

                            // The cache key joins the url and the start id, so each page is stored
                            // under its own key; the first page and a later page never collide.
                            onDataReceived(requestUrl + requestMaxId, result);

                            mJDBHelperActivity.onJDBResonsedMessage(requestUrl, result);
                        }
                    }
                }, new Response.ErrorListener()
                {

                    @Override
                    public void onErrorResponse(VolleyError error)
                    {
                        JDBLog.detailException(requestUrl, error);

                        // Network failures skip onDataReceived, so the stored list is unchanged
                        // and only the activity learns of the error.
                        JDBHelperResult result = new JDBHelperResult();
                        result.setToNetworkError();

                        mJDBHelperActivity.onJDBResonsedMessage(requestUrl, result);
                    }
                });
        // The server pages by the last message id seen rather than by page number; see
        // JDBHelperResult.getLastId.
        request.addParam("start", requestMaxId);


        return request;
    }

    /**
     * Regrouping runs after every setData, because merging a new page can join days that were
     * split across pages.
     */
    protected void onDataReceived(String requestKey, JDBHelperResult data)
    {
        super.setData(requestKey, data);

        if (getData() != null)
        {
            getData().groupByTime();
        }
    }

}
