/*
 * Reads the screen width, height and status bar height in pixels from the context's resources and
 * display metrics.
 */
package com.lorlavel.qclibrary.utils;

import android.content.Context;

/**
 * 屏幕尺寸工具类，单位均为px
 */
public class QCScreenUtils {

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 状态栏高度，取系统资源status_bar_height
     */
    public static int getStatusHeight(Context context) {
        int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform defines no such dimen, so the height falls
        // back to 0 instead of looking up an invalid resource id.
        return resId > 0 ? context.getResources().getDimensionPixelSize(resId) : 0;
    }
}
