/*
 * Declares four no-argument void hooks, so each implementation works only through its own page
 * fields and reports nothing back.
 */
package com.lorlavel.qclibrary.common;

/**
 * 页面的初始化约定：先initData，再initViews
 */
public interface QCBasePageRuler {

    void initViews();

    void initData();

    void saveData();

    void flushPage();
}
