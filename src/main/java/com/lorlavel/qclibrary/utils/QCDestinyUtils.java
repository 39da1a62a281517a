/*
 * Converts dp to pixels by multiplying by display density; for example, 10 dp at density 2.0 gives
 * 20 px.
 */
package com.lorlavel.qclibrary.utils;

import android.content.Context;

/**
 * 屏幕密度换算工具类
 */
public class QCDestinyUtils {

    /**
     * dp转为px
     */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
