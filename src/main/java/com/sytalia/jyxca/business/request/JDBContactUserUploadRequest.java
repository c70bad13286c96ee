/*
 * Uploads contacts: the ContactUser list is kept from construction, the reply resolves into
 * ContactUserUploadResult, and as a write request it gets JDBRequest's 60 second timeout on every
 * network.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.JDBUtil;
import com.sytalia.jyxca.activity.model.ContactUser;
import com.sytalia.jyxca.activity.model.ContactUserUploadResult;
import com.android.volley.Response;

import java.util.ArrayList;

/**
 * 上传通讯录 请求
 */
public class JDBContactUserUploadRequest extends JDBRequest {

    private ArrayList<ContactUser> listContactUser;

    public JDBContactUserUploadRequest(ArrayList<ContactUser> listContactUser,int method, String url, Response.Listener<JDBResponse> listener, Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);

        this.listContactUser = listContactUser;

    }

    @Override
    protected ContactUserUploadResult parse(String res) throws Exception {

        return JDBUtil.GsonResolve(res, ContactUserUploadResult.class);
    }

    /**
     * Called by the base constructor before listContactUser is assigned, so it returns a constant.
     */
    @Override
    protected boolean isWriteRequest(){
        return true;
    }
}
