package com.lorlavel.qclibrary.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化工具类
 */
public class QCDateFormatUtils {

    /**
     * @param timeMillis 毫秒时间戳
     * @param pattern    格式，如 "MM-dd"
     */
    public static String formatDate(long timeMillis, String pattern) {
        // This formats in the device's default time zone and locale.
        return new SimpleDateFormat(pattern).format(new Date(timeMillis));
    }
}
