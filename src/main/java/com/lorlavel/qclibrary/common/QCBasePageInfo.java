/*
 * Two mutable public fields with defaults 0 and 20, so a fresh instance describes the first page.
 */
package com.lorlavel.qclibrary.common;

/**
 * 分页查询信息：startIndex为已加载的条目数，maxNubmer为每页最多条目数
 */
public class QCBasePageInfo {

    public int startIndex = 0;

    public int maxNubmer = 20;
}
