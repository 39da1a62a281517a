/*
 * Mutable holder for one app profile: base URL, title, contact phone number, loading background
 * drawable and a payment flag, filled through setters by AppConfig.
 */
package com.lorlavel.qcmoblieshop;

import android.support.annotation.DrawableRes;

/**
 * App信息
 */
public class AppInfo {
    /**
     * Strings start empty rather than null, so a profile that never sets them still returns
     * non-null text.
     */
    private String baseUrl = "";
    private String appTitle = "";
    private String phoneNumber = "";
    /**
     * Drawable resource id of the loading background; it stays 0, which names no resource, until
     * set.
     */
    private @DrawableRes int lodingBg;
    private boolean isSupportPay = false;

    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getLodingBg() {
        return lodingBg;
    }

    public void setLodingBg(int lodingBg) {
        this.lodingBg = lodingBg;
    }

    public boolean isSupportPay() {
        return isSupportPay;
    }

    public void setSupportPay(boolean supportPay) {
        isSupportPay = supportPay;
    }
}
