/*
 * Wraps android.util.Base64 with DEFAULT flags for encoding and decoding strings, converting bytes
 * with the platform default charset.
 */
package com.lorlavel.qclibrary.utils;

import android.util.Base64;

/**
 * Base64编解码工具类
 */
public class QCBase64Utils {

    static public String encode(String str) {
        // DEFAULT wraps the output with a newline every 76 characters and ends it with a newline.
        return Base64.encodeToString(str.getBytes(), Base64.DEFAULT);
    }

    static public String decode(String str) {
        return new String(Base64.decode(str.getBytes(), Base64.DEFAULT));
    }
}
