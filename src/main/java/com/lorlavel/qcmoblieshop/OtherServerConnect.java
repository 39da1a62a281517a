/*
 * Downloads shared catalogue data (categories, suggested keywords and regions) and saves each
 * result to its store. Each query has its own failure counter; on failure the reply listener sends
 * the same query again until retryCount attempts have failed, then resets the counter and stops. A
 * retry starts only when the previous reply arrives, so within one chain there is one request at a
 * time and no delay between attempts.
 */
package com.lorlavel.qcmoblieshop;

import android.app.Activity;

import com.lorlavel.qclibrary.data.QCCategoryStore;
import com.lorlavel.qclibrary.data.QCQueryKeywordsStore;
import com.lorlavel.qclibrary.data.QCRegionStore;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.category.QCServerCategoryConnect;
import com.lorlavel.qclibrary.server.category.QCServerCategoryRequest;
import com.lorlavel.qclibrary.server.category.QCServerCategoryResponse;
import com.lorlavel.qclibrary.server.other.QCServerOtherConnect;
import com.lorlavel.qclibrary.server.other.QCServerOtherRegionResponse;
import com.lorlavel.qclibrary.server.product.QCServerProductConnect;
import com.lorlavel.qclibrary.server.product.QCServerProductKeywordsQueryResponse;
import com.lorlavel.qclibrary.server.product.QCServerProductQueryByKeyWordRequest;

/**
 * 其他连接(分类、关键词、地区等)
 */
public class OtherServerConnect {

    /**
     * Maximum attempts per query, the first included; with 3, a query is sent at most three times
     * in one chain.
     */
    public int retryCount = 3;

    /**
     * Counters are per instance and per query; only a failure changes them, and a success leaves
     * them as they are, so failures from an earlier chain on this instance still count toward the
     * limit.
     */
    public int countCategory = 0;
    public int countKeywords = 0;
    public int countCity = 0;

    /**
     * 从服务器端获取分类资讯
     */
    public void queryCategoriesFromServer(final Activity activity){
        QCServerCategoryRequest request = new QCServerCategoryRequest();
        QCServerCategoryConnect.queryCategories(activity, request, new QCServerConnectFinishedListener<QCServerCategoryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerCategoryResponse response) {
                // On success the whole category list from the response goes to QCCategoryStore.
                if (response.mErrorMsg.isSuccess){
                    // 存储所有种类
                    QCCategoryStore.storeCategories(activity, response.mCategories);
                } else {
                    // 访问失败，重新访问
                    countCategory++;
                    // With retryCount 3: the first failure makes the count 1 and retries, the
                    // second makes it 2 and retries, the third makes it 3, resets it to 0 and
                    // stops, so three requests in all.
                    if (countCategory >= retryCount){
                        // Returning to 0 gives a later call on this instance the full number of
                        // attempts.
                        countCategory = 0;
                    } else {
                        queryCategoriesFromServer(activity);
                    }
                }
            }
        });
    }

    /**
     * 从服务器端下载 推荐关键词
     */
    public void querySystemKeyWordsFromServer(final Activity activity){
        QCServerProductQueryByKeyWordRequest request = new QCServerProductQueryByKeyWordRequest();
        QCServerProductConnect.queryKeyWords(activity, request, new QCServerConnectFinishedListener<QCServerProductKeywordsQueryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerProductKeywordsQueryResponse response) {
                if (response.mErrorMsg.isSuccess){
                    // The keyword list from the response replaces the stored suggested keywords.
                    QCQueryKeywordsStore.resetSystemKeyWords(activity, response.mKeywords);
                } else {
                    countKeywords++;
                    if (countKeywords >= retryCount){
                        countKeywords = 0;
                    } else {
                        querySystemKeyWordsFromServer(activity);
                    }
                }
            }
        });
    }

    /**
     * 访问服务器端，获取所有地址
     */
    public void queryAllRegionFromServer(final Activity activity){
        QCServerOtherConnect.queryAllRegion(activity, new QCServerConnectFinishedListener<QCServerOtherRegionResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerOtherRegionResponse response) {
                if (response.mErrorMsg.isSuccess){
                    // The province list from the response replaces the stored regions.
                    QCRegionStore.resetRegions(activity, response.mProvinces);
                } else {
                    countCity ++;
                    if (countCity >= retryCount){
                        countCity = 0;
                    } else {
                        queryAllRegionFromServer(activity);
                    }
                }
            }
        });
    }
}
