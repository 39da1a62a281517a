/*
 * Describes one purchasable variant of a product, with its id, name, current and original price,
 * stock count and whether the detail page shows that stock; QCProduct keeps a list of these.
 */
package com.lorlavel.qclibrary.entry.product;

import java.io.Serializable;

/**
 * 商品类别
 */

public class QCProductFormat implements Serializable{
  private String formatId = ""; // 商品类别ID
  private double formatCurrentPrice = 0.0; // 商品类别现价
  private double formatStandPrice = 0.0; // 商品类别原价
  private String formatName = ""; // 商品类别的名称
  /**
   * The value -1 is a marker rather than a count, so code that subtracts from or compares stock
   * must test for it first.
   */
  private int formatStockNumber = -1; // 商品类别的库存，默认-1为无限库存
  private boolean formatShowStock = false; // 是否需要在详情页面显示库存，默认不显示

  public String getFormatId() {
    return formatId;
  }

  public void setFormatId(String formatId) {
    this.formatId = formatId;
  }

  public double getFormatCurrentPrice() {
    return formatCurrentPrice;
  }

  public void setFormatCurrentPrice(double formatCurrentPrice) {
    this.formatCurrentPrice = formatCurrentPrice;
  }

  public double getFormatStandPrice() {
    return formatStandPrice;
  }

  public void setFormatStandPrice(double formatStandPrice) {
    this.formatStandPrice = formatStandPrice;
  }

  public String getFormatName() {
    return formatName;
  }

  public void setFormatName(String formatName) {
    this.formatName = formatName;
  }

  public int getFormatStockNumber() {
    return formatStockNumber;
  }

  public void setFormatStockNumber(int formatStockNumber) {
    this.formatStockNumber = formatStockNumber;
  }

  public boolean isFormatShowStock() {
    return formatShowStock;
  }

  public void setFormatShowStock(boolean formatShowStock) {
    this.formatShowStock = formatShowStock;
  }
}
