/*
 * Builds the AppInfo profile the app runs with; getConfig returns the getYimin profile, and the
 * other builders make profiles with their own base URL, title, phone number and loading image.
 */
package com.lorlavel.qcmoblieshop;

import android.content.Context;

public class AppConfig {

    public static AppInfo getConfig(Context context){
        return getYimin(context);
    }

    private static AppInfo getYimin(Context context){
        AppInfo appInfo = new AppInfo();
        // When the qc.baseUrl system property is set, it replaces the default base URL.
        appInfo.setBaseUrl(System.getProperty("qc.baseUrl", "http://www.shop-one.example/ecpro/index.php/mobile/"));
        appInfo.setAppTitle("示例商城");
        appInfo.setPhoneNumber("05550000001");
        appInfo.setLodingBg(R.mipmap.loading_bg);
        appInfo.setSupportPay(false);
        return appInfo;
    }

    private static AppInfo getShusong(Context context){
        AppInfo appInfo = new AppInfo();
        appInfo.setBaseUrl("http://www.shop-two.example//ecpro/index.php/mobile/");
        appInfo.setAppTitle("样品商店");
        appInfo.setPhoneNumber("05550000002");
        appInfo.setLodingBg(R.mipmap.loading_bg_shusong);
        appInfo.setSupportPay(false);
        return appInfo;
    }

    // 测试用APPConfig
    private static AppInfo getTest(Context context){
        // Only the base URL is set; the other fields keep the AppInfo defaults of empty strings,
        // resource id 0 and no payment support.
        AppInfo appInfo = new AppInfo();
        appInfo.setBaseUrl("http://203.0.113.10/ecpro/index.php/mobile/");
        return appInfo;
    }
}
