/*
 * Queries the loan applicant's entered information; JDBRequest builds the call, and this subclass
 * resolves the reply into LoanInputResult, with any parse failure delivered as a null result
 * rather than an error.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.activity.model.LoanInputResult;
import com.android.volley.Response;

/**
 * 查询贷款人输入信息 请求
 */
public class LoanInputRequest extends JDBRequest {

    public LoanInputRequest(int method, String url, Response.Listener<JDBResponse> listener,
                            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String res) {
        return JDBUtil.GsonResolve(res, LoanInputResult.class);
    }
}
