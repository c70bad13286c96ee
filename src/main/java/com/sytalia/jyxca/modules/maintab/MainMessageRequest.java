package com.sytalia.jyxca.modules.maintab;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.android.volley.Response;

/**
 * 首页消息
 */
public class MainMessageRequest extends JDBRequest
{

    /**
     * Request for the home page message summary.
     */
    public MainMessageRequest(int method, String url, Response.Listener<JDBResponse> listener,
            Response.ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res)
    {
        // Parses the JSON straight into MainMessageResult with nothing else added.
        return JDBUtil.GsonResolve(res, MainMessageResult.class);
    }

}
