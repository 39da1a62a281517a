/*
 * Holds the paging and sort settings for a product list query: start page index, page size and
 * sort order. Both the constructor and reset set the defaults 0, 20 and QCProductOrderZH, and the
 * setters store values without checks.
 */
package com.lorlavel.qclibrary.activity.product;

import com.lorlavel.qclibrary.activity.product.widgets.QCProductListNavigationView;

/**
 * 产品查询请求的条件
 */
public class QCProductQueryCondition {
    /**
     * Any int is accepted by the setter; nothing here checks the range.
     */
    private int startIndex;//当前起始页，默认是0 即从第一页开始查询
    private int maxNumberPerPage;//每页最大的条目数目
    private QCProductListNavigationView.QCProductOrder orderRuler;//商品的排序规则
    
    public QCProductQueryCondition(){
        startIndex = 0;
        maxNumberPerPage = 20;
        orderRuler = QCProductListNavigationView.QCProductOrder.QCProductOrderZH;
    }
    /**
     * Restores the same defaults as the constructor, so a reused condition starts again at page 0
     * with 20 items per page and the default order.
     */
    public void reset(){
        startIndex = 0;
        maxNumberPerPage = 20;
        orderRuler = QCProductListNavigationView.QCProductOrder.QCProductOrderZH;
    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getMaxNumberPerPage() {
        return maxNumberPerPage;
    }

    public void setMaxNumberPerPage(int maxNumberPerPage) {
        this.maxNumberPerPage = maxNumberPerPage;
    }

    public QCProductListNavigationView.QCProductOrder getOrderRuler() {
        return orderRuler;
    }

    public void setOrderRuler(QCProductListNavigationView.QCProductOrder orderRuler) {
        this.orderRuler = orderRuler;
    }
}
