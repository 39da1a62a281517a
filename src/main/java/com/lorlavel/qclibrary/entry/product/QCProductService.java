/*
 * Groups the service side of a product: who provides it, its features, packaging and after-sale
 * text, the shipping fee, and a list of tags, each with an image link, title and detail. A
 * QCProduct holds one of these, and both this class and the nested tag class implement
 * Serializable, so the tags can be serialized along with the service.
 */
package com.lorlavel.qclibrary.entry.product;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品服务
 */

public class QCProductService implements Serializable{
  private String serviceId = ""; // 服务的ID
  private String serviceOffererDesc = ""; // 服务提供者描述
  private String serviceSpecialDesc = ""; // 服务特点描述
  private String serviceDetail = ""; // 服务描述信息
  private String servicePackageDetail = ""; // 商品包装信息
  private String serviceAfterSale = ""; // 售后服务信息
  private double shippingPrice = 0.0; // 运输费用
  /**
   * The getter hands out this list itself, so edits made through it change this service; the
   * setter replaces it with the caller's list.
   */
  private ArrayList<QCProductServiceTag> serviceTags = new ArrayList<>(); // 商品服务标签

  public String getServiceId() {
    return serviceId;
  }

  public void setServiceId(String serviceId) {
    this.serviceId = serviceId;
  }

  public String getServiceOffererDesc() {
    return serviceOffererDesc;
  }

  public void setServiceOffererDesc(String serviceOffererDesc) {
    this.serviceOffererDesc = serviceOffererDesc;
  }

  public String getServiceSpecialDesc() {
    return serviceSpecialDesc;
  }

  public void setServiceSpecialDesc(String serviceSpecialDesc) {
    this.serviceSpecialDesc = serviceSpecialDesc;
  }

  public String getServiceDetail() {
    return serviceDetail;
  }

  public void setServiceDetail(String serviceDetail) {
    this.serviceDetail = serviceDetail;
  }

  public String getServicePackageDetail() {
    return servicePackageDetail;
  }

  public void setServicePackageDetail(String servicePackageDetail) {
    this.servicePackageDetail = servicePackageDetail;
  }

  public String getServiceAfterSale() {
    return serviceAfterSale;
  }

  public void setServiceAfterSale(String serviceAfterSale) {
    this.serviceAfterSale = serviceAfterSale;
  }

  public double getShippingPrice() {
    return shippingPrice;
  }

  public void setShippingPrice(double shippingPrice) {
    this.shippingPrice = shippingPrice;
  }

  public ArrayList<QCProductServiceTag> getServiceTags() {
    return serviceTags;
  }

  public void setServiceTags(ArrayList<QCProductServiceTag> serviceTags) {
    this.serviceTags = serviceTags;
  }

  /**
   * Static nested, so a tag holds no reference to an enclosing service and can be created on its
   * own. Its fields are public as well as reachable through getters and setters, so either path
   * reads and writes the same values.
   */
  public static class QCProductServiceTag implements Serializable{

    public String tagImgUrl = ""; //  标签的图片链接
    public String tagTitle = ""; // 标签的标题
    public String tagDetail = ""; // 标签的详情

    public String getTagImgUrl() {
      return tagImgUrl;
    }

    public void setTagImgUrl(String tagImgUrl) {
      this.tagImgUrl = tagImgUrl;
    }

    public String getTagTitle() {
      return tagTitle;
    }

    public void setTagTitle(String tagTitle) {
      this.tagTitle = tagTitle;
    }

    public String getTagDetail() {
      return tagDetail;
    }

    public void setTagDetail(String tagDetail) {
      this.tagDetail = tagDetail;
    }
  }
}
