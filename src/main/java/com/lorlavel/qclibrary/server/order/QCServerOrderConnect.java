/*
 * Sends the order requests to the server and hands each result to the caller's listener. Both
 * methods build the same two form fields from the request and the activity, post them
 * asynchronously to their own endpoint, and return without waiting for a reply. On success the
 * JSON reply is parsed by the matching response class. On failure an empty response of that same
 * type is built with the initial error message, so a non-null listener gets one response object of
 * the expected type whether or not the call reached the server.
 */
package com.lorlavel.qclibrary.server.order;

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
 * 订单的网络请求：下单、查询订单
 */
public class QCServerOrderConnect extends QCServerBaseConnect {

    /**
     * 将购物车中选中的商品下单，库存不足时(错误码601)mErrorMsg.extraInfo为服务器修正后的购物车
     *
     * @param activity 用于请求header的基础信息
     * @param request  请求参数
     * @param listener 请求的结束监听,请求结束后,会封装QCServerOrderAddResponse,然后通过这个监听列表传出来
     */
    public static void placeOrder(Activity activity,
            QCServerOrderAddRequest request,
            final QCServerConnectFinishedListener<QCServerOrderAddResponse> listener) {
        // The client comes from the shared factory, so timeouts and headers are whatever the
        // factory sets up for every connect class that uses it.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        // The message body and base info are both built from the activity before anything is sent,
        // so a null request throws NullPointerException here and no request goes out.
        params.put(REQUEST_MSGBODY, request.getBodyMsgBody(activity));
        params.put(REQUEST_BASEINFO, request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        // post returns at once and the handler runs later, so the caller must act on the result
        // inside the listener and not after this method returns.
        httpClient.post(getUrl(QCServerUrlConstraints.API_ORDER_ADD), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The JSONObject is turned back into text because parseResponse works from a
                // string.
                QCServerOrderAddResponse finalResponse = QCServerOrderAddResponse.parseResponse(response.toString());
                // A null listener is allowed: the order is still placed, but the parsed result is
                // dropped.
                if (listener != null) {
                    listener.qcServerConntectedListener(finalResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    // Nothing from responseString is parsed, so every field except mErrorMsg keeps
                    // its constructor default.
                    QCServerOrderAddResponse errResponse = new QCServerOrderAddResponse();
                    errResponse.mErrorMsg = QCServerOrderAddResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }

    /**
     * 分页查询历史订单
     *
     * @param activity 用于请求header的基础信息
     * @param request  请求参数
     * @param listener 请求的结束监听,请求结束后,会封装QCServerOrderQueryResponse,然后通过这个监听列表传出来
     */
    public static void queryOrders(Activity activity,
            QCServerOrderQueryRequest request,
            final QCServerConnectFinishedListener<QCServerOrderQueryResponse> listener) {
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put(REQUEST_MSGBODY, request.getBodyMsgBody(activity));
        params.put(REQUEST_BASEINFO, request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        // This follows the same flow as placeOrder; only the endpoint and the parsed response type
        // differ.
        httpClient.post(getUrl(QCServerUrlConstraints.API_ORDER_QUERY), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                QCServerOrderQueryResponse finalResponse = QCServerOrderQueryResponse.parseResponse(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(finalResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    // A failed query still reaches the listener, as a blank
                    // QCServerOrderQueryResponse that holds only the initial error message.
                    QCServerOrderQueryResponse errResponse = new QCServerOrderQueryResponse();
                    errResponse.mErrorMsg = QCServerOrderQueryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }
}
