/*
 * Sends the miscellaneous requests (version, SMS code, suggestion, regions and activities) as
 * single asynchronous POSTs and hands each result to a listener. Every method takes its client
 * from the factory, fills a form map keyed by the base-class field names, and posts to its own
 * endpoint from QCServerUrlConstraints. Three methods send a request body and base info. The
 * region and activity queries take no request object and send only base info. A reply is parsed
 * from its text into a typed response, and a failed call yields an empty response of the same type
 * that holds the initial error message.
 */
package com.lorlavel.qclibrary.server.other;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.lorlavel.qclibrary.server.base.QCServerResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorlavel.qclibrary.server.QCServerUrlConstraints;
import com.lorlavel.qclibrary.server.base.QCServerBaseConnect;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.base.QCServerHttpClientFactory;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 其他杂项的网络请求：版本更新、验证码、意见反馈、地区、活动
 */
public class QCServerOtherConnect extends QCServerBaseConnect {

    /**
     * 查询APP的最新版本信息
     *
     * @param activity 用于请求header的基础信息
     * @param request  请求参数
     * @param listener 请求的结束监听,请求结束后,会封装QCServerOtherQueryVersionResponse,然后通过这个监听列表传出来
     */
    public static void queryVersionCode(Activity activity,
            QCServerOtherQueryVersionRequest request,
            final QCServerConnectFinishedListener<QCServerOtherQueryVersionResponse> listener) {
        // The method returns without waiting for the server, so results reach the caller only
        // through the listener.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        // Both getBodyMsgBody and getBaseInfoJson read from the activity. A null request throws
        // NullPointerException here, before any network call.
        params.put(REQUEST_MSGBODY, request.getBodyMsgBody(activity));
        params.put(REQUEST_BASEINFO, request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_OTHER_VERSIONCODE_QUERY), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The reply is serialised back to text because parseResponse parses from a string.
                QCServerOtherQueryVersionResponse finalResponse = QCServerOtherQueryVersionResponse.parseResponse(response.toString());
                // With a null listener the request is still sent and the parsed result is
                // discarded.
                if (listener != null) {
                    listener.qcServerConntectedListener(finalResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    // On failure the body is not parsed: the caller gets a fresh response whose
                    // only field set here is mErrorMsg.
                    QCServerOtherQueryVersionResponse errResponse = new QCServerOtherQueryVersionResponse();
                    errResponse.mErrorMsg = QCServerOtherQueryVersionResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }

    /**
     * 获取短信验证码
     *
     * @param activity 用于请求header的基础信息
     * @param request  请求参数
     * @param listener 请求的结束监听,请求结束后,会封装QCServerBaseResponse,然后通过这个监听列表传出来
     */
    public static void queryVertifyCode(Activity activity,
            QCServerOtherVertifyCodeRequest request,
            final QCServerConnectFinishedListener<QCServerBaseResponse> listener) {
        // This uses the same form as queryVersionCode, but the listener receives a
        // QCServerBaseResponse instead of a dedicated response type.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put(REQUEST_MSGBODY, request.getBodyMsgBody(activity));
        params.put(REQUEST_BASEINFO, request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_OTHER_VERTIFY_CODE), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // parseJson is the base class's parser, so the listener only sees what
                // QCServerBaseResponse holds.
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
                    // This is the same failure path as the other calls: a blank base response
                    // carrying the initial error message.
                    errResponse.mErrorMsg = QCServerBaseResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }

    /**
     * 提交用户的意见
     *
     * @param activity 用于请求header的基础信息
     * @param request  请求参数
     * @param listener 请求的结束监听,请求结束后,会封装QCServerBaseResponse,然后通过这个监听列表传出来
     */
    public static void addSuggestion(Activity activity,
            QCServerOtherSugesstionRequest request,
            final QCServerConnectFinishedListener<QCServerBaseResponse> listener) {
        // The suggestion is built and delivered exactly like queryVertifyCode; only the endpoint
        // and the request type differ.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put(REQUEST_MSGBODY, request.getBodyMsgBody(activity));
        params.put(REQUEST_BASEINFO, request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_OTHER_SUGGESTION_ADD), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The server's answer is reduced to a QCServerBaseResponse, so success or error is
                // read from its base fields.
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
                    // The listener still gets a response object when the network call fails, so it
                    // needs no separate failure callback.
                    errResponse.mErrorMsg = QCServerBaseResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }

    /**
     * 查询所有的省市区信息
     *
     * @param activity 用于请求header的基础信息
     * @param listener 请求的结束监听,请求结束后,会封装QCServerOtherRegionResponse,然后通过这个监听列表传出来
     */
    public static void queryAllRegion(Activity activity,
            final QCServerConnectFinishedListener<QCServerOtherRegionResponse> listener) {
        // There is no request object here, so the activity is the only input and the base info
        // comes from a throwaway QCServerBaseReqeust.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        // 无请求参数，不发送msgBody，只发送baseInfo
        params.put(REQUEST_BASEINFO, (new QCServerBaseReqeust()).getBaseInfoJson(activity));
        // The form therefore carries a single field, REQUEST_BASEINFO, and no message body.
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_OTHER_REGION_QUERY), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The reply text is parsed into the typed region response before delivery.
                QCServerOtherRegionResponse finalResponse = QCServerOtherRegionResponse.parseResponse(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(finalResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    QCServerOtherRegionResponse errResponse = new QCServerOtherRegionResponse();
                    // The blank region response holds only the initial error message, so its other
                    // fields keep their constructor defaults.
                    errResponse.mErrorMsg = QCServerOtherRegionResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }

    /**
     * 查询活动列表
     *
     * @param activity 用于请求header的基础信息
     * @param listener 请求的结束监听,请求结束后,会封装QCServerOtherActivitiesResponse,然后通过这个监听列表传出来
     */
    public static void queryActivities(Activity activity,
            final QCServerConnectFinishedListener<QCServerOtherActivitiesResponse> listener) {
        // This has the same shape as queryAllRegion: base info only, with the reply parsed into
        // QCServerOtherActivitiesResponse.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        // 无请求参数，不发送msgBody，只发送baseInfo
        params.put(REQUEST_BASEINFO, (new QCServerBaseReqeust()).getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_OTHER_ACTIVITIES_QUERY), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The JSON reply goes back to a string because the response class parses from
                // text.
                QCServerOtherActivitiesResponse finalResponse = QCServerOtherActivitiesResponse.parseResponse(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(finalResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    QCServerOtherActivitiesResponse errResponse = new QCServerOtherActivitiesResponse();
                    // Failure gives the listener an activities response with the initial error
                    // message and nothing parsed.
                    errResponse.mErrorMsg = QCServerOtherActivitiesResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(errResponse);
                }
            }
        });
    }
}
