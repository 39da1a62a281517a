package com.lorlavel.qclibrary.activity.search;

/**
 * 搜索类基类常量
 */
public class QCSearchConstraints {

    /**
     * 搜索关键字 标识
     */
    public static final String QC_INTENT_SEARCH_KEYWORD = "queryKeyWord";
}
