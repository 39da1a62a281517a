/*
 * Carries one buyer review: text, grade, reviewer name and avatar, a description of the variant
 * bought, and a creation time. It is a plain holder with no logic, and unlike the product entries
 * it does not implement Serializable; QCProduct does not refer to it and keeps only a total grade
 * and review count.
 */
package com.lorlavel.qclibrary.entry.product;

/**
 * 商品评价
 */

public class QCProductReview {
  private String reviewId = ""; // 评价ID
  private String reviewContent = ""; // 评价内容
  private double reviewGrade = 0.0; // 评价评分
  private String reviewCreatorName = ""; // 评价人名称
  private String reviewCreatorHeadImg = ""; // 评价人头像
  private String reviewProductFormatDesc = ""; // 评价的产品的参数描述(XX尺寸 XX颜色 等)
  /**
   * Stored as a raw long with 0 as the unset default; the unit is fixed by whoever calls the
   * setter.
   */
  private long reviewCreateTime = 0; // 评论的时间点

  public String getReviewId() {
    return reviewId;
  }

  public void setReviewId(String reviewId) {
    this.reviewId = reviewId;
  }

  public String getReviewContent() {
    return reviewContent;
  }

  public void setReviewContent(String reviewContent) {
    this.reviewContent = reviewContent;
  }

  public double getReviewGrade() {
    return reviewGrade;
  }

  public void setReviewGrade(double reviewGrade) {
    this.reviewGrade = reviewGrade;
  }

  public String getReviewCreatorName() {
    return reviewCreatorName;
  }

  public void setReviewCreatorName(String reviewCreatorName) {
    this.reviewCreatorName = reviewCreatorName;
  }

  public String getReviewCreatorHeadImg() {
    return reviewCreatorHeadImg;
  }

  public void setReviewCreatorHeadImg(String reviewCreatorHeadImg) {
    this.reviewCreatorHeadImg = reviewCreatorHeadImg;
  }

  public String getReviewProductFormatDesc() {
    return reviewProductFormatDesc;
  }

  public void setReviewProductFormatDesc(String reviewProductFormatDesc) {
    this.reviewProductFormatDesc = reviewProductFormatDesc;
  }

  public long getReviewCreateTime() {
    return reviewCreateTime;
  }

  public void setReviewCreateTime(long reviewCreateTime) {
    this.reviewCreateTime = reviewCreateTime;
  }
}
