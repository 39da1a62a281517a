/*
 * Serializable holder for one delivery address, set and read field by field. String fields start
 * empty, so getters return "" rather than null until a setter stores something else. The three
 * region fields are int codes that start at 0. They are plain ints with no reference to
 * QCProvince, QCCity or QCCityArea objects.
 */
package com.lorlavel.qclibrary.entry.address;

import java.io.Serializable;

/**
 * 用户的收货地址，省市区保存为地区编码
 */
public class QCAddress implements Serializable {
    /**
     * Empty until set, for example on an address that has not yet been given an id.
     */
    private String addressId = ""; // 地址ID
    private String addressUserName = ""; // 收货人
    private String addressPhoneNumber = ""; // 收货人电话
    private String addressPostCode = ""; // 邮编
    private String addressDetail = ""; // 详细地址
    /**
     * 0 until setAddressProvince is called; city and area behave the same way.
     */
    private int addressProvince; // 省份编码
    private int addressCity; // 城市编码
    private int addressArea; // 区县编码

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getAddressUserName() {
        return addressUserName;
    }

    public void setAddressUserName(String addressUserName) {
        this.addressUserName = addressUserName;
    }

    public String getAddressPhoneNumber() {
        return addressPhoneNumber;
    }

    public void setAddressPhoneNumber(String addressPhoneNumber) {
        this.addressPhoneNumber = addressPhoneNumber;
    }

    public String getAddressPostCode() {
        return addressPostCode;
    }

    public void setAddressPostCode(String addressPostCode) {
        this.addressPostCode = addressPostCode;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public void setAddressDetail(String addressDetail) {
        this.addressDetail = addressDetail;
    }

    public int getAddressProvince() {
        return addressProvince;
    }

    public void setAddressProvince(int addressProvince) {
        this.addressProvince = addressProvince;
    }

    public int getAddressCity() {
        return addressCity;
    }

    public void setAddressCity(int addressCity) {
        this.addressCity = addressCity;
    }

    public int getAddressArea() {
        return addressArea;
    }

    public void setAddressArea(int addressArea) {
        this.addressArea = addressArea;
    }
}
