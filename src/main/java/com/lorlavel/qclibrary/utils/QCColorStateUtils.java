/*
 * Builds a text color list that shows the second color when pressed, selected or checked, and the
 * first otherwise.
 */
package com.lorlavel.qclibrary.utils;

import android.content.Context;
import android.content.res.ColorStateList;

/**
 * 文字颜色选择器：按下、选中、勾选时为第二种颜色，其它时候为第一种
 */
public class QCColorStateUtils {

    public static ColorStateList newSelector(Context context, int normalColor, int pressedColor) {
        // Rows are matched in order and the first match wins, so the empty set must stay last as
        // the fallback.
        int[][] states = {
                {android.R.attr.state_pressed},
                {android.R.attr.state_selected},
                {android.R.attr.state_checked},
                {}
        };
        int[] colors = {pressedColor, pressedColor, pressedColor, normalColor};
        return new ColorStateList(states, colors);
    }
}
