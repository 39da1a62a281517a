/*
 * Sends product queries to the server and turns each reply into a response object for the caller's
 * listener. All five static methods follow one pattern. Each takes an AsyncHttpClient from
 * QCServerHttpClientFactory, puts the request's msgBody and baseInfo strings into form parameters,
 * and POSTs them to the URL that getUrl builds from a QCServerUrlConstraints constant, with an
 * anonymous QCServerResponseHandler attached. On success the reply JSONObject is turned back into
 * text and handed to the matching parseResponse. On failure an empty response carrying the initial
 * error message is built instead. In both paths a non-null listener receives the result.
 */
package com.lorlavel.qclibrary.server.product;

import android.app.Activity;

import com.loopj.android.http.AsyncHttpClient;
import com.lorlavel.qclibrary.server.base.QCServerResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lorlavel.qclibrary.server.QCServerUrlConstraints;
import com.lorlavel.qclibrary.server.base.QCServerBaseConnect;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.base.QCServerHttpClientFactory;
import com.lorlavel.qclibrary.server.category.QCServerCategoryResponse;
import com.lorlavel.qclibrary.utils.QCLogUtils;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 商品数据处理类，其中涉及到需要联网操作的网络都在这里完成
 */
public class QCServerProductConnect extends QCServerBaseConnect {
    /**
     * 根据商品分类获取商品列表
     *
     * @param activity
     * @param reqeust
     * @param listener
     */
    public static void queryByCategory(final Activity activity,
                                       QCServerProductQueryByCategoryRequest reqeust,
                                       final QCServerConnectFinishedListener<QCServerProductsQueryResponse> listener) {
        AsyncHttpClient client = QCServerHttpClientFactory.getHttpClient();
        // Both form fields are plain strings: msgBody comes from the request's getBodyMsgBody,
        // which Base64-encodes its JSON, and baseInfo comes from getBaseInfoJson on the base
        // request class.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msgBody", reqeust.getBodyMsgBody(activity));
        params.put("baseInfo", reqeust.getBaseInfoJson(activity));
        RequestParams requestParams = new RequestParams(params);
        // post returns at once and the result arrives later through the handler, so callers must
        // wait for the listener rather than use anything after this method returns.
        client.post(getUrl(QCServerUrlConstraints.API_PRODUCT_QUERY_BY_CATEGORY), requestParams,
                new QCServerResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        // The base handler runs first, before parsing and before the listener is
                        // called.
                        super.onSuccess(statusCode, headers, response);
                        // parseResponse works from the reply's text, and its msgBody array becomes
                        // mProducts only when the reply reports success.
                        QCServerProductsQueryResponse finalResponse
                                = QCServerProductsQueryResponse.parseResponse(response.toString());
                        // The listener may be null, in which case the parsed reply is simply
                        // dropped.
                        if (null != listener) {
                            listener.qcServerConntectedListener(finalResponse);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);

                        if (null != listener) {
                            // The failure response keeps its default empty mProducts list, so a
                            // listener can iterate it without a null check but must read mErrorMsg
                            // to tell a failure from an empty result.
                            QCServerProductsQueryResponse errResponse
                                    = new QCServerProductsQueryResponse();
                            errResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                            listener.qcServerConntectedListener(errResponse);
                        }
                    }
                }

        );
    }

    /**
     * 根据关键词查询商品列表
     *
     * @param activity
     * @param reqeust
     * @param listener
     */
    public static void queryByKeyWord(final Activity activity,
                                      QCServerProductQueryByKeyWordRequest reqeust,
                                      final QCServerConnectFinishedListener<QCServerProductsQueryResponse> listener) {
        // Same flow as queryByCategory, posting to the keyword endpoint, with a GBK content
        // encoding and log lines for both outcomes.
        AsyncHttpClient client = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msgBody", reqeust.getBodyMsgBody(activity));
        params.put("baseInfo", reqeust.getBaseInfoJson(activity));
        RequestParams requestParams = new RequestParams(params);
        // Only this query sets the form content encoding, to GBK; the other four keep the
        // library's default.
        requestParams.setContentEncoding("GBK");
        client.post(getUrl(QCServerUrlConstraints.API_PRODUCT_QUERY_BY_KEYWORD), requestParams,
                new QCServerResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        QCLogUtils.logError("queryCategories 成功", response.toString());
                        QCServerProductsQueryResponse finalResponse
                                = QCServerProductsQueryResponse.parseResponse(response.toString());
                        if (null != listener) {
                            listener.qcServerConntectedListener(finalResponse);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);
                        QCLogUtils.logError("queryCategories 失败", responseString);
                        if (null != listener) {
                            QCServerProductsQueryResponse errResponse
                                    = new QCServerProductsQueryResponse();
                            errResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                            listener.qcServerConntectedListener(errResponse);
                        }
                    }
                }

        );
    }

    /**
     * 根据活动id查询商品列表
     *
     * @param activity
     * @param reqeust
     * @param listener
     */
    public static void queryProductByActivityId(final Activity activity,
                                                QCServerProductQueryByActivityRequest reqeust,
                                                final QCServerConnectFinishedListener<QCServerProductsQueryResponse> listener) {
        // Same flow for an activity id: it posts to API_PRODUCT_QUERY_BY_ACTIVITY and answers with
        // the same products list response type.
        AsyncHttpClient client = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msgBody", reqeust.getBodyMsgBody(activity));
        params.put("baseInfo", reqeust.getBaseInfoJson(activity));
        RequestParams requestParams = new RequestParams(params);
        client.post(getUrl(QCServerUrlConstraints.API_PRODUCT_QUERY_BY_ACTIVITY), requestParams,
                new QCServerResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        QCServerProductsQueryResponse finalResponse
                                = QCServerProductsQueryResponse.parseResponse(response.toString());
                        if (null != listener) {
                            listener.qcServerConntectedListener(finalResponse);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);

                        if (null != listener) {
                            QCServerProductsQueryResponse errResponse
                                    = new QCServerProductsQueryResponse();
                            errResponse.mErrorMsg = QCServerCategoryResponse.getInitErrorMsg();
                            listener.qcServerConntectedListener(errResponse);
                        }
                    }
                }

        );
    }

    /**
     * 根据id获取商品信息
     *
     * @param activity
     * @param reqeust
     * @param listener
     */
    public static void queryById(final Activity activity,
                                 QCServerProductQueryByIdRequest reqeust,
                                 final QCServerConnectFinishedListener<QCServerProductQueryByIdResponse> listener) {
        // Fetches a single product, so the reply type is QCServerProductQueryByIdResponse, and a
        // successful reply yields mProduct from the msgBody object through QCProductConvert.
        AsyncHttpClient client = QCServerHttpClientFactory.getHttpClient();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("msgBody", reqeust.getBodyMsgBody(activity));
        params.put("baseInfo", reqeust.getBaseInfoJson(activity));
        RequestParams requestParams = new RequestParams(params);
        client.post(getUrl(QCServerUrlConstraints.API_PRODUCT_QUERY_BY_ID), requestParams,
                new QCServerResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        QCServerProductQueryByIdResponse finalResponse
                                = QCServerProductQueryByIdResponse.parseResponse(response.toString());
                        if (null != listener) {
                            listener.qcServerConntectedListener(finalResponse);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);

                        if (null != listener) {
                            // On failure mProduct stays null, so a listener must check mErrorMsg
                            // before using the product.
                            QCServerProductQueryByIdResponse errResponse
                                    = new QCServerProductQueryByIdResponse();
                            errResponse.mErrorMsg = QCServerProductQueryByIdResponse.getInitErrorMsg();
                            listener.qcServerConntectedListener(errResponse);
                        }
                    }
                }

        );
    }

    /**
     * 获取搜索关键字列表
     *
     * @param activity
     * @param reqeust
     * @param listener
     */
    public static void queryKeyWords(final Activity activity,
                                     QCServerBaseReqeust reqeust,
                                     final QCServerConnectFinishedListener<QCServerProductKeywordsQueryResponse> listener) {
        // Fetches the search keyword list; it takes the base request type because no
        // query-specific body is built.
        AsyncHttpClient client = QCServerHttpClientFactory.getHttpClient();

        HashMap<String, String> params = new HashMap<String, String>();
        // msgBody is sent as an empty string, so only baseInfo carries data for this endpoint.
        params.put("msgBody", "");
        params.put("baseInfo", reqeust.getBaseInfoJson(activity));
        RequestParams requestParams = new RequestParams(params);
        client.post(getUrl(QCServerUrlConstraints.API_PRODUCT_QUERY_KEYWORDS), requestParams,
                new QCServerResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        QCServerProductKeywordsQueryResponse finalResponse
                                = QCServerProductKeywordsQueryResponse.parseResponse(response.toString());
                        if (null != listener) {
                            listener.qcServerConntectedListener(finalResponse);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        super.onFailure(statusCode, headers, responseString, throwable);

                        if (null != listener) {
                            // On failure mKeywords is left null, unlike mProducts in the list
                            // responses, so a listener must test mErrorMsg or check for null
                            // before iterating.
                            QCServerProductKeywordsQueryResponse errResponse
                                    = new QCServerProductKeywordsQueryResponse();
                            errResponse.mErrorMsg = QCServerProductQueryByIdResponse.getInitErrorMsg();
                            listener.qcServerConntectedListener(errResponse);
                        }
                    }
                }

        );
    }
}
