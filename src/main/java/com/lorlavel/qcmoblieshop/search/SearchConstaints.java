/*
 * Holds the search box hint shown on the keyword search page.
 */
package com.lorlavel.qcmoblieshop.search;

/**
 * 搜索页面中的一些常量
 */
public class SearchConstaints {

    public static final String searchPlaceHolder = "请输入您需要的食材名称";
}
