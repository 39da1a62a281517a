/*
 * Sends the three payment requests and hands each result to a listener. No state is kept between
 * calls: each method is an independent asynchronous POST. Any value that one step returns and a
 * later step needs must be copied into the next request by the caller. The two step methods parse
 * into their own response types and the resend call into a plain QCServerBaseResponse. A failed
 * call of any of them delivers an empty response of the expected type holding the initial error
 * message.
 */
package com.lorlavel.qclibrary.server.pay;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.lorlavel.qclibrary.server.base.QCServerResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorlavel.qclibrary.server.QCServerUrlConstraints;
import com.lorlavel.qclibrary.server.base.QCServerBaseConnect;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.base.QCServerHttpClientFactory;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 支付的网络请求：支付第一步、第二步、重发验证码
 */
public class QCServerPayConnect extends QCServerBaseConnect {

    /**
     * 支付第一步：提交金额和银行卡，服务器返回支付订单号并发送短信验证码
     *
     * @param activity 用于请求header的基础信息
     * @param request  请求参数
     * @param listener 请求的结束监听,请求结束后,会封装QCServerPayStep1Response,然后通过这个监听列表传出来
     */
    public static void payStep1(Activity activity,
            QCServerPayStep1Request request,
            final QCServerConnectFinishedListener<QCServerPayStep1Response> listener) {
        // The method returns before the server answers, so a screen must wait for the listener
        // before moving on to step two.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        // The request must be non-null; a null one throws NullPointerException here and nothing is
        // sent.
        params.put(REQUEST_MSGBODY, request.getBodyMsgBody(activity));
        params.put(REQUEST_BASEINFO, request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_PAY_STEP1), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The JSONObject is serialised back to text because the parser reads a string.
                QCServerPayStep1Response finalResponse = QCServerPayStep1Response.parseResponse(response.toString());
                if (listener != null) {
                    // A null listener still submits the payment step but discards the result.
                    listener.qcServerConntectedListener(finalResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    // No reply body is parsed on failure; the response carries only the initial
                    // error message.
                    QCServerPayStep1Response errResponse = new QCServerPayStep1Response();
                    errResponse.mErrorMsg = QCServerPayStep1Response.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }

    /**
     * 支付第二步：提交支付订单号和短信验证码完成支付
     *
     * @param activity 用于请求header的基础信息
     * @param request  请求参数
     * @param listener 请求的结束监听,请求结束后,会封装QCServerPayStep2Response,然后通过这个监听列表传出来
     */
    public static void payStep2(Activity activity,
            QCServerPayStep2Request request,
            final QCServerConnectFinishedListener<QCServerPayStep2Response> listener) {
        // Step two is built the same way as payStep1. Nothing here checks that step one ran first,
        // so the order is left to the caller and the server.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put(REQUEST_MSGBODY, request.getBodyMsgBody(activity));
        params.put(REQUEST_BASEINFO, request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_PAY_STEP2), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The parsed step-two response is what the listener uses to learn the payment
                // outcome.
                QCServerPayStep2Response finalResponse = QCServerPayStep2Response.parseResponse(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(finalResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    QCServerPayStep2Response errResponse = new QCServerPayStep2Response();
                    // A failed network call still yields a QCServerPayStep2Response, so the
                    // listener always gets the expected type.
                    errResponse.mErrorMsg = QCServerPayStep2Response.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }

    /**
     * 重新发送支付短信验证码
     *
     * @param activity 用于请求header的基础信息
     * @param request  请求参数
     * @param listener 请求的结束监听,请求结束后,会封装QCServerBaseResponse,然后通过这个监听列表传出来
     */
    public static void reSendMessage(Activity activity,
            QCServerPaySendMSRequest request,
            final QCServerConnectFinishedListener<QCServerBaseResponse> listener) {
        // The resend request is posted like the two steps, but its reply is read only as a base
        // response.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put(REQUEST_MSGBODY, request.getBodyMsgBody(activity));
        params.put(REQUEST_BASEINFO, request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_PAY_SEND_MSG), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // parseJson fills a plain QCServerBaseResponse, since no dedicated type exists for
                // this call.
                QCServerBaseResponse finalResponse = QCServerBaseResponse.parseJson(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(finalResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    QCServerBaseResponse errResponse = new QCServerBaseResponse();
                    // The failure path matches the steps: a blank base response holding the
                    // initial error message.
                    errResponse.mErrorMsg = QCServerBaseResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }
}
