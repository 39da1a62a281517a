/*
 * Holds app-wide colors as public static ints that views copy when they build themselves, so an
 * override only reaches views created after it is assigned.
 */
package com.lorlavel.qclibrary.common;

import android.graphics.Color;

/**
 * 全局颜色配置。各App在GlobalConfigFactory里改写；有些在改写之前就被读取，所以默认值要可用。
 */
public class QCBaseColorConstraints {

    // 顶部栏背景和标题
    public static int BASE_COLOR_ACTIONBAR_BG = Color.parseColor("#3ab456");
    public static int BASE_COLOR_ACTIONBAR_TITLE = Color.WHITE;

    // 页面背景和控件默认背景
    public static int BASE_COLOR_ACTIVITY_BG = Color.parseColor("#f2f2f2");
    public static int BASE_COLOR_VIEW_DEGAULT_BG = Color.WHITE;

    // 文字：主要、说明、特别（价格等）
    public static int BASE_COLOR_TEXT_PRIMARY = Color.parseColor("#333333");
    public static int BASE_COLOR_TEXT_INFO = Color.parseColor("#8b8b8b");
    public static int BASE_COLOR_TEXT_SPECIAL = Color.parseColor("#d32f2f");

    // 轮播指示点
    public static int BASE_COLOR_VIEWPAGER_INDICATOR_NORMAL = Color.parseColor("#AAFFFFFF");
    /**
     * Eight-digit strings carry a leading alpha byte (#AARRGGBB), so both indicator colors are
     * partly transparent.
     */
    public static int BASE_COLOR_VIEWPAGER_INDICATOR_SELECTED = Color.parseColor("#AA3ab456");

    // 输入框下划线
    public static int BASE_COLOR_EDITTEXT_BORDER_NORMAL = Color.parseColor("#3ab456");
    /**
     * Same value as the normal border, so the underline keeps its color while editing unless one
     * of the two is overridden.
     */
    public static int BASE_COLOR_EDITTEXT_BORDER_EDITING = Color.parseColor("#3ab456");
}
