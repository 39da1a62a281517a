/*
 * Subclasses, such as the handler in QCServerCategoryConnect, override only the String form of
 * onFailure and receive the other two forms through it.
 */
package com.lorlavel.qclibrary.server.base;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;

/**
 * Function :服务器响应的处理类。JsonHttpResponseHandler 在没有响应体(如网络断开)或响应体是JSON时，
 * 调用的是另外两种形式的 onFailure；这里把它们都交给各连接类覆写的 onFailure(int, Header[], String, Throwable)。
 */
public class QCServerResponseHandler extends JsonHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        // String.valueOf turns a null body into the text "null", so this path never passes a null
        // string. The throwable moves to the last argument.
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
        // Same conversion for a JSON array body.
        onFailure(statusCode, headers, String.valueOf(errorResponse), throwable);
    }
}
