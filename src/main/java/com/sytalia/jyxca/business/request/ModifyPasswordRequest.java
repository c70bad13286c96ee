/*
 * Password change request that resolves the reply into ModifyPasswordResult; it keeps the
 * inherited read classification, so unlike LoginRequest its timeout drops to 30 seconds on Wi-Fi.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.ModifyPasswordResult;
import com.android.volley.Response;

/**
 * 修改密码 请求
 */
public class ModifyPasswordRequest extends JDBRequest {

    public ModifyPasswordRequest(int method, String url, Response.Listener<JDBResponse> listener,
                                Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) {
        return JDBUtil.GsonResolve(res, ModifyPasswordResult.class);
    }
}
