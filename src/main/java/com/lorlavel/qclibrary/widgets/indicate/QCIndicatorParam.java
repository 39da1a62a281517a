/*
 * Five fixed tags an indicator can carry so listeners can identify which one was clicked.
 */
package com.lorlavel.qclibrary.widgets.indicate;

/**
 * 角标参数：每个角标带一个，监听器据此区分点击的是哪一个角标。
 */
public enum QCIndicatorParam {
    param_0,
    param_1,
    param_2,
    param_3,
    param_4
}
