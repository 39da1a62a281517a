/*
 * Builds StateListDrawables from either two drawable resource ids or two colors; both public entry
 * points funnel into one private builder that maps pressed, selected and checked to the second
 * drawable and every other state to the first.
 */
package com.lorlavel.qclibrary.utils;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;

/**
 * 状态背景选择器：按下、选中、勾选时显示第二个，其它时候显示第一个
 */
public class QCStateDrawableUtils {

    public static Drawable newSelector(Context context, @DrawableRes int normal, @DrawableRes int pressed) {
        return newSelector(context.getResources().getDrawable(normal), context.getResources().getDrawable(pressed));
    }

    public static Drawable newColorSelector(Context context, int normalColor, int pressedColor) {
        return newSelector(new ColorDrawable(normalColor), new ColorDrawable(pressedColor));
    }

    private static Drawable newSelector(Drawable normal, Drawable pressed) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, pressed);
        drawable.addState(new int[]{android.R.attr.state_selected}, pressed);
        drawable.addState(new int[]{android.R.attr.state_checked}, pressed);
        // The empty state set matches any state, and a StateListDrawable uses the first entry that
        // matches, so this catch-all must stay last or it would hide the three states above.
        drawable.addState(new int[]{}, normal);
        return drawable;
    }
}
