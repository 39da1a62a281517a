/*
 * Serializable leaf of the address tree, with a display name (empty by default) and an int code (0
 * until set); it holds no children.
 */
package com.lorlavel.qclibrary.entry.address;

import java.io.Serializable;

/**
 * 区县
 */
public class QCCityArea implements Serializable {
    private String areaName = ""; // 区县名称
    private int areaCode; // 区县编码

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public int getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(int areaCode) {
        this.areaCode = areaCode;
    }
}
