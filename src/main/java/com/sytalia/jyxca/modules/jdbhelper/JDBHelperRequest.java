package com.sytalia.jyxca.modules.jdbhelper;

import android.text.TextUtils;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.business.request.JDBRequest;
import com.sytalia.jyxca.business.request.JDBResponse;
import com.sytalia.jyxca.common.LocalSettings;
import com.sytalia.jyxca.common.lib.cache.KVCache;
import com.android.volley.Response;

import java.util.ArrayList;

public class JDBHelperRequest extends JDBRequest
{

    public JDBHelperRequest(int method, String url, Response.Listener<JDBResponse> listener,
            Response.ErrorListener errorListener)
    {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res)
    {
        // The read flag comes from the local cache keyed by message id, not from the server.
        KVCache<String> cache = LocalSettings.sharedInstance().getReadStatusCache();
        JDBHelperResult jDBHelperResult = JDBUtil.GsonResolve(res, JDBHelperResult.class);
        // Assumes the response parsed and has a data object with a trade list; a missing one
        // throws here.
        ArrayList<JDBHelperResult.MessageContent> tradeList = jDBHelperResult.getData().getTradeList();
        for (int i = 0; i < tradeList.size(); i++)
        {
            JDBHelperResult.MessageContent message = tradeList.get(i);
            // Messages with no id cannot be looked up in the cache and keep the read flag the
            // server sent.
            if (message != null && !TextUtils.isEmpty(message.getMessageID()))
            {
                message.setHasRead(cache.get(message.getMessageID()));
            }
        }
        return jDBHelperResult;
    }
}
