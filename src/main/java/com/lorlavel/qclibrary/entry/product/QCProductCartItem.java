/*
 * number and isSelected are public, so callers change them in place. Because equals and hashCode
 * ignore those two fields, an item kept in a hash set stays findable after such changes.
 */
package com.lorlavel.qclibrary.entry.product;

import java.io.Serializable;
import java.util.Locale;

/**
 * 购物车中的一项：商品、所选格式、数量及是否选中。
 * 同一商品（ID不分大小写，同QCProduct.equals）且同一格式（按格式名称，即下单时发送的productFormatName）
 * 视为同一项；数量和选中状态不参与比较。
 */
public class QCProductCartItem implements Serializable {
    public int number; // 数量
    public boolean isSelected; // 是否选中（结算）
    /**
     * Equality uses this field, not product. setProduct does not update it, so both must be set
     * together.
     */
    private String productId = ""; // 商品ID
    private QCProduct product; // 商品
    private QCProductFormat productFormat; // 所选格式

    public int getNumber() {
        return number;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public QCProduct getProduct() {
        return product;
    }

    public void setProduct(QCProduct product) {
        this.product = product;
    }

    public QCProductFormat getProductFormat() {
        return productFormat;
    }

    public void setProductFormat(QCProductFormat productFormat) {
        this.productFormat = productFormat;
    }

    private String getFormatName() {
        // A null format yields a null name, which equals only another null name.
        return productFormat == null ? null : productFormat.getFormatName();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof QCProductCartItem)) {
            return false;
        }
        QCProductCartItem item = (QCProductCartItem) o;
        String formatName = getFormatName();
        // Ids "AB1" and "ab1" match, but format names "500g" and "500G" do not.
        return productId.equalsIgnoreCase(item.productId)
                && (formatName == null ? item.getFormatName() == null : formatName.equals(item.getFormatName()));
    }

    @Override
    public int hashCode() {
        String formatName = getFormatName();
        // Ids are lowercased with Locale.ROOT, so ids that differ only in ASCII case, such as
        // "AB1" and "ab1", hash alike; a null format name adds 0.
        return productId.toLowerCase(Locale.ROOT).hashCode() * 31
                + (formatName == null ? 0 : formatName.hashCode());
    }
}
