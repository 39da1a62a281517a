/*
 * Shows text as a short Toast on the given context; toast and toast_test behave identically.
 */
package com.lorlavel.qclibrary.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * toast提示信息工具类
 */
public class QCToastUtils {
    public static void toast(final Context context, final String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

    public static void toast_test(final Context context, final String info) {
        Toast.makeText(context, info, Toast.LENGTH_SHORT).show();
    }

}
