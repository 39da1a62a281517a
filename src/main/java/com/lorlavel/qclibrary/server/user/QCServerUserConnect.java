/*
 * Sends the user-account calls to the server as asynchronous HTTP POSTs and hands each parsed
 * reply to a listener. Every method takes the client from QCServerHttpClientFactory and posts to
 * getUrl of one QCServerUrlConstraints path. Each puts the base info JSON under "baseInfo" and,
 * except for the two query methods, a Base64 body from the request object under "msgBody". The
 * method returns at once. Later the handler either parses the reply JSON into the matching
 * response type or, on failure, builds an empty one carrying getInitErrorMsg(), and passes it to
 * the listener when that is not null.
 */
package com.lorlavel.qclibrary.server.user;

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
import com.lorlavel.qclibrary.server.category.QCServerCategoryResponse;
import com.lorlavel.qclibrary.utils.QCLogUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class QCServerUserConnect extends QCServerBaseConnect {

    /**
     * 用户登录
     *
     * @param activity 用于请求header的基础信息
     * @param request  登录请求
     * @param listener 请求的结束监听,请求结束后,会封装QCServerUserResponse,然后通过这个监听列表传出来
     */
    public static void login(Activity activity,
                             QCServerUserLoginRequest request,
                             final QCServerConnectFinishedListener<QCServerUserResponse> listener) {
        // The client is fetched from the factory on every call. This class keeps no connection
        // state of its own, so the methods need no set-up and can be called in any order.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        // getBodyMsgBody and getBaseInfoJson run synchronously here, before the POST is queued.
        // The caller must therefore fill in the request fields beforehand. Both values travel as
        // named form parameters through RequestParams, not as a raw JSON body.
        params.put("msgBody", request.getBodyMsgBody(activity));
        params.put("baseInfo", request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        // post returns immediately, so login itself reports nothing to its caller. The outcome
        // arrives only through the anonymous handler below, which forwards it to the listener.
        httpClient.post(getUrl(QCServerUrlConstraints.API_USER_LOGIN), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // The base handler's onSuccess runs first, so whatever QCServerResponseHandler
                // does for every reply still happens before the parsing below.
                super.onSuccess(statusCode, headers, response);
                // The org.json object is turned back into text because
                // QCServerUserResponse.parseResponse takes the whole reply as a string and builds
                // the typed response from it.
                QCServerUserResponse userResponse = QCServerUserResponse.parseResponse(response.toString());
                // A null listener is allowed. The request is still sent and parsed, but the result
                // is dropped.
                if (listener != null) {
                    listener.qcServerConntectedListener(userResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                // On failure no reply is parsed. An empty QCServerUserResponse is made so the
                // listener still gets a callback. It carries mErrorMsg from
                // QCServerCategoryResponse.getInitErrorMsg() and no user data, so callers must
                // check the error message before reading user fields.
                if (listener != null) {
                    QCServerUserResponse userResponse = new QCServerUserResponse();
                    userResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(userResponse);
                }
            }
        });
    }

    /**
     * 用户注册
     *
     * @param activity 用于请求header的基础信息
     * @param request  注册请求
     * @param listener 请求的结束监听,请求结束后,会封装QCServerUserResponse,然后通过这个监听列表传出来
     */
    public static void join(Activity activity,
                            QCServerUserJoinRequest request,
                            final QCServerConnectFinishedListener<QCServerUserResponse> listener) {
        // Registration follows the same steps as login. Only the request type
        // (QCServerUserJoinRequest) and the API_USER_JOINUS path differ, and a successful reply
        // goes through the same QCServerUserResponse parser.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("msgBody", request.getBodyMsgBody(activity));
        params.put("baseInfo", request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_USER_JOINUS), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                QCServerUserResponse userResponse = QCServerUserResponse.parseResponse(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(userResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                // Failure again yields an empty QCServerUserResponse carrying the init error
                // message. Callers can therefore handle join and login results with the same code.
                if (listener != null) {
                    QCServerUserResponse userResponse = new QCServerUserResponse();
                    userResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(userResponse);
                }
            }
        });
    }

    /**
     * 修改密码请求
     *
     * @param activity 用于请求header的基础信息
     * @param request  修改密码请求
     * @param listener 请求的结束监听,请求结束后,会封装QCServerBaseResponse,然后通过这个监听列表传出来
     */
    public static void editPassword(Activity activity,
                                    QCServerUserPasswordEditRequest request,
                                    final QCServerConnectFinishedListener<QCServerBaseResponse> listener) {
        // The listener here is typed to QCServerBaseResponse. On success the reply goes through
        // QCServerBaseResponse.parseJson, so only the base response fields reach the caller, with
        // no user object.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("msgBody", request.getBodyMsgBody(activity));
        params.put("baseInfo", request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_USER_PASSSWORD_EDIT), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                QCServerBaseResponse userResponse = QCServerBaseResponse.parseJson(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(userResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                // The failure object is a plain QCServerBaseResponse, matching the listener's type
                // parameter, with only mErrorMsg set.
                if (listener != null) {
                    QCServerBaseResponse userResponse = new QCServerBaseResponse();
                    userResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(userResponse);
                }
            }
        });
    }

    /**
     * 重置密码
     * 	 	参数名(String userPhoneNumber)
     * 			类型	string
     * 			说明	用户手机号码
     *
     * @param activity 用于请求header的基础信息
     * @param request  重置密码请求
     * @param listener 请求的结束监听,请求结束后,会封装QCServerBaseResponse,然后通过这个监听列表传出来
     */
    public static void resetPassword(Activity activity,
                                     QCServerUserPasswordResetRequest request,
                                     final QCServerConnectFinishedListener<QCServerBaseResponse> listener) {
        // This method matches editPassword apart from the request type and the
        // API_USER_PASSWORD_RESET path. None of the methods share a posting helper, so a change to
        // the common pattern (parameter names, parsing, failure handling) has to be repeated in
        // each one.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("msgBody", request.getBodyMsgBody(activity));
        params.put("baseInfo", request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_USER_PASSWORD_RESET), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The reply is reduced to the base response fields. Nothing from the reset is
                // returned beyond what parseJson reads.
                QCServerBaseResponse userResponse = QCServerBaseResponse.parseJson(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(userResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    QCServerBaseResponse userResponse = new QCServerBaseResponse();
                    userResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(userResponse);
                }
            }
        });
    }

    /**
     * 添加收藏
     *
     * @param activity 用于请求header的基础信息
     * @param request  添加收藏请求
     * @param listener 请求的结束监听,请求结束后,会封装QCServerBaseResponse,然后通过这个监听列表传出来
     */
    public static void addFavor(Activity activity,
                                QCServerUserFavorAddRequest request,
                                final QCServerConnectFinishedListener<QCServerBaseResponse> listener) {
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("msgBody", request.getBodyMsgBody(activity));
        params.put("baseInfo", request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        // This log line builds the msgBody and baseInfo a second time just to print them. As a
        // result, getBodyMsgBody and getBaseInfoJson each run twice for every addFavor call.
        QCLogUtils.logError("addFavor", request.getBodyMsgBody(activity) + "\n" + request.getBaseInfoJson(activity));
        httpClient.post(getUrl(QCServerUrlConstraints.API_USER_FAVORS_ADD), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The raw reply is logged before parsing. It is therefore already written out if
                // parseJson then throws.
                QCLogUtils.logError("addFavor", response.toString());
                QCServerBaseResponse userResponse = QCServerBaseResponse.parseJson(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(userResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                // The failure log holds only a fixed message. statusCode, responseString and
                // throwable are not written out on this path.
                QCLogUtils.logError("addFavor", "添加失败！");
                if (listener != null) {
                    QCServerBaseResponse userResponse = new QCServerBaseResponse();
                    userResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(userResponse);
                }
            }
        });
    }

    /**
     * 删除收藏（收藏删除）
     *
     * @param activity 用于请求header的基础信息
     * @param request  删除收藏请求
     * @param listener 请求的结束监听,请求结束后,会封装QCServerBaseResponse,然后通过这个监听列表传出来
     */
    public static void removeFavors(Activity activity,
                                    QCServerUserFavorsDeleteRequest request,
                                    final QCServerConnectFinishedListener<QCServerBaseResponse> listener) {

        // Removes favourites using the body built by QCServerUserFavorsDeleteRequest. Apart from
        // the logging lines, the flow matches addFavor and the result is a base response.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("msgBody", request.getBodyMsgBody(activity));
        params.put("baseInfo", request.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        QCLogUtils.logError("sys_removeFavors", "开始联网 REQUEST_MSGBODY=");
        httpClient.post(getUrl(QCServerUrlConstraints.API_USER_FAVORS_REMOVE), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // The raw reply is logged before it is parsed as a base response.
                QCLogUtils.logError("sys_removeFavors", response.toString());
                QCServerBaseResponse userResponse = QCServerBaseResponse.parseJson(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(userResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                QCLogUtils.logError("sys_removeFavors", "失败" + responseString + throwable.getMessage());
                // A failure still reaches the listener as a base response carrying the init error
                // message, after the log line above.
                if (listener != null) {
                    QCServerBaseResponse userResponse = new QCServerBaseResponse();
                    userResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(userResponse);
                }
            }
        });
    }

    /**
     * 查询收藏（收藏查询）
     *
     * @param activity 用于请求header的基础信息
     * @param listener 请求的结束监听,请求结束后,会封装QCServerUserFavorsResponse,然后通过这个监听列表传出来
     */
    public static void queryFavors(Activity activity,
                                   final QCServerConnectFinishedListener<QCServerUserFavorsResponse> listener) {

        // The query takes no request object, so no msgBody is posted. The baseInfo value is
        // produced by a fresh QCServerBaseReqeust created only for this call.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("baseInfo", (new QCServerBaseReqeust()).getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_USER_FAVORS_QUERY), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Success is parsed by QCServerUserFavorsResponse.parseResponse, so the listener
                // receives the favourites response type rather than a bare base response.
                QCServerUserFavorsResponse userResponse = QCServerUserFavorsResponse.parseResponse(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(userResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    QCServerUserFavorsResponse userResponse = new QCServerUserFavorsResponse();
                    // Here getInitErrorMsg is reached through QCServerUserFavorsResponse, while
                    // the other failure paths reach it through QCServerCategoryResponse. Either
                    // way, the listener gets an empty favourites response with only the error
                    // message set.
                    userResponse.mErrorMsg = QCServerUserFavorsResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(userResponse);
                }
            }
        });
    }

    /**
     * 添加收货地址
     *
     * @param activity          用于请求header的基础信息
     * @param addressAddRequest 添加收货地址请求
     * @param listener          请求的结束监听,请求结束后,会封装QCServerBaseResponse,然后通过这个监听列表传出来
     */
    public static void addAddress(Activity activity,
                                  QCServerUserAddressAddOrUpdateRequest addressAddRequest,
                                  final QCServerConnectFinishedListener<QCServerBaseResponse> listener) {
        // addressAddRequest.mAddress must be set before this call. getBodyMsgBody turns it into
        // pretty-printed JSON with QCServerUserConvert.convertToJson and then Base64-encodes that
        // text.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("msgBody", addressAddRequest.getBodyMsgBody(activity));
        params.put("baseInfo", addressAddRequest.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        // The body is posted to API_USER_ADDRESS_ADD. updateAddress builds the very same body,
        // addressId included, from the same request type and sends it to a different path. Only
        // the URL tells an add from an update.
        httpClient.post(getUrl(QCServerUrlConstraints.API_USER_ADDRESS_ADD), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                QCServerBaseResponse userResponse = QCServerBaseResponse.parseJson(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(userResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (listener != null) {
                    QCServerBaseResponse userResponse = new QCServerBaseResponse();
                    userResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(userResponse);
                }
            }
        });
    }

    /**
     * 编辑收货地址
     *
     * @param activity          用于请求header的基础信息
     * @param addressAddRequest 编辑收货地址请求
     * @param listener          请求的结束监听,请求结束后,会封装QCServerBaseResponse,然后通过这个监听列表传出来
     */
    public static void updateAddress(Activity activity,
                                     QCServerUserAddressAddOrUpdateRequest addressAddRequest,
                                     final QCServerConnectFinishedListener<QCServerBaseResponse> listener) {
        // This reuses QCServerUserAddressAddOrUpdateRequest. The body includes whatever addressId
        // mAddress holds, so for an update the address object needs the id of the stored address,
        // for example one read back through queryAddresses.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("msgBody", addressAddRequest.getBodyMsgBody(activity));
        params.put("baseInfo", addressAddRequest.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_USER_ADDRESS_UPDATE), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // No address list comes back from an update. The stored list is only returned by
                // queryAddresses.
                QCServerBaseResponse userResponse = QCServerBaseResponse.parseJson(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(userResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (listener != null) {
                    QCServerBaseResponse userResponse = new QCServerBaseResponse();
                    userResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(userResponse);
                }
            }
        });
    }

    /**
     * 删除收货地址
     *
     * @param activity             用于请求header的基础信息
     * @param addressRemoveRequest 删除收货地址请求
     * @param listener             请求的结束监听,请求结束后,会封装QCServerBaseResponse,然后通过这个监听列表传出来
     */
    public static void removeAddress(Activity activity,
                                     QCServerUserAddressRemoveRequest addressRemoveRequest,
                                     final QCServerConnectFinishedListener<QCServerBaseResponse> listener) {

        // The body here holds only addressId, taken from addressRemoveRequest.mAddress, so the
        // other address fields need not be filled in.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("msgBody", addressRemoveRequest.getBodyMsgBody(activity));
        params.put("baseInfo", addressRemoveRequest.getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_USER_ADDRESS_REMOVE), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // Success is reduced to a base response, and the removed address is not echoed
                // back. The current list is only available by calling queryAddresses again.
                QCServerBaseResponse userResponse = QCServerBaseResponse.parseJson(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(userResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);
                if (listener != null) {
                    QCServerBaseResponse userResponse = new QCServerBaseResponse();
                    userResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(userResponse);
                }
            }
        });
    }

    /**
     * 收货地址查询
     *
     * @param activity 用于请求header的基础信息
     * @param listener 请求的结束监听,请求结束后,会封装QCServerUserAddressesResponse,然后通过这个监听列表传出来
     */
    public static void queryAddresses(Activity activity,
                                      final QCServerConnectFinishedListener<QCServerUserAddressesResponse> listener) {

        // Like queryFavors, this posts only baseInfo, taken from a fresh QCServerBaseReqeust, with
        // no msgBody.
        AsyncHttpClient httpClient = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<>();
        params.put("baseInfo", (new QCServerBaseReqeust()).getBaseInfoJson(activity));
        RequestParams rParams = new RequestParams(params);
        httpClient.post(getUrl(QCServerUrlConstraints.API_USER_ADDRESS_QUERY), rParams, new QCServerResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                // parseResponse fills addresses only when mErrorMsg.isSuccess is true, by
                // converting the msgBody array. On an error reply addresses stays null, so
                // listeners should check isSuccess before using it.
                QCServerUserAddressesResponse userResponse
                        = QCServerUserAddressesResponse.parseResponse(response.toString());
                if (listener != null) {
                    listener.qcServerConntectedListener(userResponse);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                super.onFailure(statusCode, headers, responseString, throwable);

                if (listener != null) {
                    // On transport failure addresses is also left null, and mErrorMsg comes from
                    // getInitErrorMsg().
                    QCServerUserAddressesResponse userResponse = new QCServerUserAddressesResponse();
                    userResponse.mErrorMsg = QCServerUserAddressesResponse.getInitErrorMsg();
                    listener.qcServerConntectedListener(userResponse);
                }
            }
        });
    }

}
