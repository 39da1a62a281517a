/*
 * Sends one category query. It builds two form fields from the request, posts them with the client
 * from the factory to the category URL, and reports through the listener. A JSON-object success is
 * parsed from its text into QCServerCategoryResponse. Any failure, including the JSON-bodied ones
 * routed by QCServerResponseHandler, yields a fresh response holding only the initial error
 * message.
 */
package com.lorlavel.qclibrary.server.category;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.lorlavel.qclibrary.server.base.QCServerResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorlavel.qclibrary.server.QCServerUrlConstraints;
import com.lorlavel.qclibrary.server.base.QCServerBaseConnect;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.base.QCServerHttpClientFactory;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 商品分类的网络请求
 */
public class QCServerCategoryConnect extends QCServerBaseConnect {

    /**
     * 查询商品分类
     *
     * @param activity 用于请求header的基础信息
     * @param request  请求参数
     * @param listener 请求的结束监听,请求结束后,会封装QCServerCategoryResponse,然后通过这个监听列表传出来
     */
    public static void queryCategories(Activity activity,
            QCServerCategoryRequest request,
            final QCServerConnectFinishedListener<QCServerCategoryResponse> listener) {
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put(REQUEST_MSGBODY, request.getBodyMsgBody(activity));
        params.put(REQUEST_BASEINFO, request.getBaseInfoJson(activity));
        // Each map entry becomes one form field of the POST body.
        RequestParams rParams = new RequestParams(params);
        // The post is asynchronous: this method returns at once and the result arrives only
        // through the listener.
        httpClient.post(getUrl(QCServerUrlConstraints.API_CATEGORY_QUERY), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The JSONObject is turned back into text because parseResponse takes a string.
                // The parse runs even when the listener is null.
                QCServerCategoryResponse finalResponse = QCServerCategoryResponse.parseResponse(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(finalResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                // The listener gets neither the status code nor the body here, only the default
                // error text from getInitErrorMsg.
                if (listener != null) {
                    QCServerCategoryResponse errResponse = new QCServerCategoryResponse();
                    errResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }
}
