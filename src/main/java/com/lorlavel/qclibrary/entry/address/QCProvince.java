/*
 * Serializable root of the address tree. getCities hands out the held list itself, so changes made
 * through it alter this province, and setCities keeps the caller's list rather than copying it.
 * Codes start at 0 and names start empty.
 */
package com.lorlavel.qclibrary.entry.address;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 省份及其下属城市
 */
public class QCProvince implements Serializable {
    private String provinceName = ""; // 省份名称
    private int provinceCode; // 省份编码
    private ArrayList<QCCity> cities = new ArrayList<>(); // 下属城市

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public int getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(int provinceCode) {
        this.provinceCode = provinceCode;
    }

    public ArrayList<QCCity> getCities() {
        return cities;
    }

    public void setCities(ArrayList<QCCity> cities) {
        this.cities = cities;
    }
}
