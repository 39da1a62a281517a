/*
 * Tells listeners whether an indicator change came from a swipe in either direction or from a tap.
 */
package com.lorlavel.qclibrary.widgets.indicate;

public enum QCIndicatorDirection {
    /**
     * 切换方向：从左到右滑动
     */
    direction_leftToRight,

    /**
     * 切换方向：从右到左滑动
     */
    direction_rightToLeft,

    /**
     * 切换方向：点击了角标
     */
    direction_none
}
