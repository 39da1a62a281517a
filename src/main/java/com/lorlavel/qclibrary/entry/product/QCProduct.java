/*
 * Holds the full data of one product: names, short description, image list, HTML detail, overall
 * grade and review count, plus lists of formats and parameters and one service record. Fields are
 * filled through setters, and QCProductFormat and QCProductService are Serializable as well, so
 * they can travel inside a serialized product. Identity rests only on productId, compared without
 * regard to case, so two instances with different content but ids such as "A12" and "a12" count as
 * the same product in sets and maps.
 */
package com.lorlavel.qclibrary.entry.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 商品的完整信息
 */

public class QCProduct implements Serializable{
  private String productId = ""; // 商品ID
  private String productName = ""; // 商品名称
  private String productTitle = ""; // 副标题
  /**
   * Unlike the other string fields this one starts as null, so readers must allow for a missing
   * short description.
   */
  private String productSimpleDesc; // 商品简述
  private ArrayList<QCProductFormat> productFormats = new ArrayList<>(); // 商品格式
  private List<String> productImgs = new ArrayList<>();
  private String productDetailHtml = ""; // 商品细节
  private double productTotalGrade = 0.0; // 商品总评分
  private int productTotalReviewCount = 0; // 商品评论总数
  private ArrayList<QCProductParameter> productParameters = new ArrayList<>(); // 商品参数
  private QCProductService productService; // 商品服务

  public String getProductId() {
    return productId;
  }

  public void setProductId(String productId) {
    this.productId = productId;
  }

  public String getProductName() {
    return productName;
  }

  public void setProductName(String productName) {
    this.productName = productName;
  }

  public String getProductTitle() {
    return productTitle;
  }

  public void setProductTitle(String productTitle) {
    this.productTitle = productTitle;
  }

  public String getProductSimpleDesc() {
    return productSimpleDesc;
  }

  public void setProductSimpleDesc(String productSimpleDesc) {
    this.productSimpleDesc = productSimpleDesc;
  }

  /**
   * Returns the live list, not a copy, so adding or removing formats through it changes this
   * product; the setter likewise keeps the caller's list itself.
   */
  public ArrayList<QCProductFormat> getProductFormats() {
    return productFormats;
  }

  public void setProductFormats(ArrayList<QCProductFormat> productFormats) {
    this.productFormats = productFormats;
  }

  public List<String> getProductImgs() {
    return productImgs;
  }

  public void setProductImgs(List<String> productImgs) {
    this.productImgs = productImgs;
  }

  public String getProductDetailHtml() {
    return productDetailHtml;
  }

  public void setProductDetailHtml(String productDetailHtml) {
    this.productDetailHtml = productDetailHtml;
  }

  public double getProductTotalGrade() {
    return productTotalGrade;
  }

  public void setProductTotalGrade(double productTotalGrade) {
    this.productTotalGrade = productTotalGrade;
  }

  public int getProductTotalReviewCount() {
    return productTotalReviewCount;
  }

  public void setProductTotalReviewCount(int productTotalReviewCount) {
    this.productTotalReviewCount = productTotalReviewCount;
  }

  public ArrayList<QCProductParameter> getProductParameters() {
    return productParameters;
  }

  public void setProductParameters(ArrayList<QCProductParameter> productParameters) {
    this.productParameters = productParameters;
  }

  public QCProductService getProductService() {
    return productService;
  }

  public void setProductService(QCProductService productService) {
    this.productService = productService;
  }

  /**
   * A null argument fails the instanceof test and returns false; the other product's id must be
   * non-null because equalsIgnoreCase is called on it.
   */
  @Override
  public boolean equals(Object o) {
    if (!(o instanceof QCProduct)) {
      return false;
    }
    QCProduct product = (QCProduct) o;
    return product.getProductId().equalsIgnoreCase(getProductId());
  }

  /**
   * Lower-cases with Locale.ROOT so the hash follows the case-blind equals whatever the device
   * locale, e.g. "AB1" and "ab1" both hash as "ab1".
   */
  @Override
  public int hashCode() {
    return getProductId().toLowerCase(Locale.ROOT).hashCode();
  }
}
