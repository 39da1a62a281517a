/*
 * Pairs one QCProduct with a count for an order. The product is null and the count 0 until set,
 * and neither setter checks its value.
 */
package com.lorlavel.qclibrary.entry.order;

import com.lorlavel.qclibrary.entry.product.QCProduct;

import java.io.Serializable;

/**
 * 订单中的一种商品及其数量
 */
public class QCOrderProduct implements Serializable {
    private QCProduct product; // 商品
    private int productNumber; // 商品数量

    public QCProduct getProduct() {
        return product;
    }

    public void setProduct(QCProduct product) {
        this.product = product;
    }

    public int getProductNumber() {
        return productNumber;
    }

    public void setProductNumber(int productNumber) {
        this.productNumber = productNumber;
    }
}
