/*
 * Builds a multipart request body: the addParam overloads store text values and input streams in a
 * MultipartRequestParams, and getBody asks it for an HttpEntity and writes that entity into a byte
 * array. getBody also keeps the entity in a field, which getBodyContentType later reads, so
 * getBody has to run before the content type is asked for on the same request. Responses are not
 * mapped to a result object, since parse returns null.
 */
package com.sytalia.jyxca.business.request;

import com.sytalia.jyxca.activity.model.JDBBaseResult;
import com.sytalia.jyxca.common.lib.safe.CloseUtil;
import com.sytalia.jyxca.common.lib.util.JDBLog;
import com.android.volley.AuthFailureError;
import com.android.volley.Response;
import com.sytalia.jyxca.common.lib.volley.extend.MultipartRequestParams;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;

/**
 * 带参数的请求
 */
public class MultipartRequest extends JDBRequest {
    private MultipartRequestParams params = new MultipartRequestParams();
    private HttpEntity httpEntity = null;

    public MultipartRequest(int method, String url, Response.Listener<JDBResponse> listener,
            Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
    }

    @Override
    protected JDBBaseResult parse(String json) {
        return null;
    }

    /**
     * Writes the multipart entity into a byte array; returns an empty body on failure.
     */
    @Override
    public byte[] getBody() {
        if (params == null) {
            return new byte[0];
        }

        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // A fresh entity is built from the current params on every call, replacing the one
            // stored before.
            httpEntity = params.getEntity();
            httpEntity.writeTo(bos);
            return bos.toByteArray();
        } catch (IOException e) {
            JDBLog.detailException(e);
        } finally {
            CloseUtil.close(bos);
        }

        // Reached only after an IOException was logged, so the body is then empty.
        return new byte[0];
    }

    @Override
    public String getBodyContentType() {
        return httpEntity.getContentType().getValue();
    }

    @Override
    protected boolean isWriteRequest() {
        return true;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();
        // equals against Collections.emptyMap() is true for any empty map, so an empty map from
        // the base class is also swapped for a new HashMap.
        if (headers == null || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }
        return headers;
    }

    @Override
    public void addParam(String type, String value) {
        params.put(type, value);
    }

    @Override
    public void addParam(HashMap<String, String> params) {
        this.params.putAll(params);
    }

    public void addParam(String type, InputStream stream, String name) {
        params.put(type, stream, name, null);
    }

    public void addParam(String type, InputStream stream, long position, long fileNum, String name) {
        params.put(type, stream, name, position, fileNum, null);
    }
}
