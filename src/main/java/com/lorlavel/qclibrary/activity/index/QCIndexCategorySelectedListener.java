package com.lorlavel.qclibrary.activity.index;

import com.lorlavel.qclibrary.entry.category.QCProductCategory;

/**
 *
 * 作用于 首页-分类
 */
public interface QCIndexCategorySelectedListener {
    /**
     * 当前选定的分类
     * @param productCategory  分类
     */
    public void qcIndexCategorySelected(QCProductCategory productCategory);
}
