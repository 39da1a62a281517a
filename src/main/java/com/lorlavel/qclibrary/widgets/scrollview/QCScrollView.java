/*
 * ScrollView that turns off over-scroll effects when built from an attribute set, on API 9 and
 * later where setOverScrollMode exists; the context-only constructor keeps the default mode.
 */
package com.lorlavel.qclibrary.widgets.scrollview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 可以在API >= 9上关闭OverScroll显示的QCScrollView
 */
public class QCScrollView extends ScrollView{

    public QCScrollView(Context context) {
        super(context);
    }

    public QCScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            this.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }
}
