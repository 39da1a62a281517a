/*
 * ListView that turns off the over-scroll edge effect when built from XML attributes; the
 * context-only constructor keeps the default mode.
 */
package com.lorlavel.qclibrary.widgets.listview;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class QCListView extends ListView {

    public QCListView(Context context) {
        super(context);
    }

    public QCListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // setOverScrollMode exists only from API 9 on, hence the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            setOverScrollMode(View.OVER_SCROLL_NEVER);    //设置滑动到顶部或底部时，不显示边缘的蓝色或者阴影
        }
    }
}
