/*
 * Keeps app-wide font sizes as plain ints: three title steps, three description steps and one for
 * special text. Readers apply the unit, as QCBaseFragment's empty-data tip does with dip.
 */
package com.lorlavel.qclibrary.common;

/**
 * 全局字号配置（dp/sp）
 */
public class QCBaseFontSizeConstraints {

    public static int BASE_FONT_SIZE_TITLE_LARGE = 18;
    public static int BASE_FONT_SIZE_TITLE_MIDDLE = 16;
    public static int BASE_FONT_SIZE_TITLE_SMALL = 15;

    public static int BASE_FONT_SIZE_DESC_INFO_LARGE = 14;
    public static int BASE_FONT_SIZE_DESC_INFO_MIDDLE = 13;
    public static int BASE_FONT_SIZE_DESC_INFO_SMALL = 12;

    // 价格等特别文字
    public static int BASE_FONT_SIZE_SPECIAL_PRIMARY = 16;
}
