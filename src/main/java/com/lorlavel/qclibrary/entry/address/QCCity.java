/*
 * Serializable city node in the province, city and area tree. The getter returns the same list
 * object the city holds, so adding areas through it changes this city. setCityAreas stores the
 * passed list itself rather than a copy.
 */
package com.lorlavel.qclibrary.entry.address;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 城市及其下属区县
 */
public class QCCity implements Serializable {
    private String cityName = ""; // 城市名称
    private int cityCode; // 城市编码
    private ArrayList<QCCityArea> cityAreas = new ArrayList<>(); // 下属区县

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCityCode() {
        return cityCode;
    }

    public void setCityCode(int cityCode) {
        this.cityCode = cityCode;
    }

    public ArrayList<QCCityArea> getCityAreas() {
        return cityAreas;
    }

    public void setCityAreas(ArrayList<QCCityArea> cityAreas) {
        this.cityAreas = cityAreas;
    }
}
