/*
 * Queries one page of payment records through a single asynchronous POST and hands a
 * QCServerPayHistoryResponse to the listener. The request object supplies the message body and the
 * activity supplies the base info. A successful reply is parsed from its text, while a failed call
 * yields an empty response carrying only the initial error message.
 */
package com.lorlavel.qclibrary.server.pay;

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
 * 支付记录的网络请求
 */
public class QCServerPayHistoryConnect extends QCServerBaseConnect {

    /**
     * 分页查询支付记录
     *
     * @param activity 用于请求header的基础信息
     * @param request  请求参数
     * @param listener 请求的结束监听,请求结束后,会封装QCServerPayHistoryResponse,然后通过这个监听列表传出来
     */
    public static void queryPayHistorys(Activity activity,
            QCServerPayHistoryRequest request,
            final QCServerConnectFinishedListener<QCServerPayHistoryResponse> listener) {
        // The client comes from the shared factory, and this method returns before the reply
        // arrives.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        // A null request throws NullPointerException while the body is built, before anything is
        // posted.
        params.put(REQUEST_MSGBODY, request.getBodyMsgBody(activity));
        params.put(REQUEST_BASEINFO, request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_PAY_HISTORY_ORDERS_QUERY), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The reply is turned back into text because parseResponse parses from a string.
                QCServerPayHistoryResponse finalResponse = QCServerPayHistoryResponse.parseResponse(response.toString());
                // With a null listener the page is fetched and then discarded.
                if (listener != null) {
                    listener.qcServerConntectedListener(finalResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    // The listener gets a blank history response on failure, with only mErrorMsg
                    // set.
                    QCServerPayHistoryResponse errResponse = new QCServerPayHistoryResponse();
                    errResponse.mErrorMsg = QCServerPayHistoryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }
}
