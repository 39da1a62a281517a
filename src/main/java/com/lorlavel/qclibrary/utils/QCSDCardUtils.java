/*
 * Returns the absolute path of the platform's primary external storage directory as a plain
 * string.
 */
package com.lorlavel.qclibrary.utils;

import android.os.Environment;

/**
 * SD卡工具类
 */
public class QCSDCardUtils {

    /**
     * 外部存储根目录，不带结尾的分隔符
     */
    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
