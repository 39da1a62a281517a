/*
 * Lazily creates one AsyncHttpClient held in a static field and returns that same instance to
 * every caller.
 */
package com.lorlavel.qclibrary.server.base;

import com.loopj.android.http.AsyncHttpClient;

/**
 * Function :服务器通信的HttpClient的工厂
 */
public class QCServerHttpClientFactory {
    private static AsyncHttpClient mHttpClient;

    public static AsyncHttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new AsyncHttpClient();
        }
        return mHttpClient;
    }

}
