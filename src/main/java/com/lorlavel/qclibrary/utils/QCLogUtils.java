package com.lorlavel.qclibrary.utils;

import android.util.Log;

/**
 * 日志打印类
 */
public class QCLogUtils {

    /**
     * 打印错误日志，默认tag = logError
     *
     * @param msg
     *            消息体
     */
    public static void logError(final String msg) {
        // Every message goes out at error priority under the fixed tag "logError", so filter
        // logcat by that tag to find them.
        Log.e("logError", msg);
    }

    /**
     * 已tag值打印日志内容
     *
     * @param tag
     *            需解析的TAG
     * @param msg
     *            日志内容
     */
    public static void logError(final String tag, final String msg) {
        // Same as the single-argument form but with a caller-chosen tag; the message is still
        // logged at error priority.
        Log.e(tag, msg);
    }

}
