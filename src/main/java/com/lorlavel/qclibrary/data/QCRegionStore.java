/*
 * Keeps the province, city and area tree in a static in-memory list that is backed by shared
 * preferences. resetRegions replaces the list and writes it out. getRegions loads the list from
 * preferences on first use and afterwards serves it from memory. Each code lookup is a linear scan
 * that returns the first match or null: a province within getRegions, a city within a given
 * province, and an area within a given city.
 */
package com.lorlavel.qclibrary.data;

import android.content.Context;

import com.lorlavel.qclibrary.entry.address.QCCity;
import com.lorlavel.qclibrary.entry.address.QCCityArea;
import com.lorlavel.qclibrary.entry.address.QCProvince;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * 省市区县数据缓存
 *
 */
public class QCRegionStore extends QCBaseDataStore  {

    /**
     * Process-wide cache shared by every method here. Null means it is not loaded yet; once either
     * writer runs it holds a list.
     */
    private static ArrayList<QCProvince> mProvinces;

    /**
     * 重置省市区县
     * @param context
     * @param resetProvinces
     */
    public static void resetRegions(Context context, ArrayList<QCProvince> resetProvinces) {
        // A fresh list receives the caller's elements, so later adds or removes on resetProvinces
        // leave the cache alone. resetProvinces must be non-null or addAll throws.
        mProvinces = new ArrayList<>();
        mProvinces.addAll(resetProvinces);
        QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), mProvinces);
    }

    /**
     * 获取省市区县信息
     * @param context
     * @return
     */
    public static ArrayList<QCProvince> getRegions(Context context) {
        if (mProvinces != null) {
            // Returns the cached list itself, so a caller that edits it changes what later lookups
            // see.
            return mProvinces;
        }
        mProvinces = QCSharedPreferenceUtils.getValueOfSharedPreferences(context, getDataKey(), new ArrayList<QCProvince>());
        // Falls back to an empty list so callers can iterate without a null check.
        if (mProvinces == null) {
            mProvinces = new ArrayList<>();
        }

        return mProvinces;
    }

    /**
     * 通过省份码获取省份信息
     * @param context
     * @param provinceCode
     * @return
     */
    public static QCProvince getProvinceByCode(Context context, int provinceCode) {
        QCProvince province = null;

        ArrayList<QCProvince> provinceArrayList = getRegions(context);
        for (QCProvince pro : provinceArrayList) {
            if (pro.getProvinceCode() == provinceCode) {
                province = pro;
                break;
            }
        }

        return province;
    }

    /**
     * 通过地市编码获取地市信息
     * @param context
     * @param cityCode
     * @param province
     * @return
     */
    public static QCCity getCityByCode(Context context, int cityCode, QCProvince province) {
        QCCity city = null;

        // province must be non-null; in turn, pass a city that came back non-null from this method
        // to getCityAreaByCode.
        ArrayList<QCCity> cities = province.getCities();
        for (QCCity subCity : cities) {
            if (subCity.getCityCode() == cityCode) {
                city = subCity;
                break;
            }
        }

        return city;
    }

    /**
     * 通过地区编码获取地区信息
     * @param context
     * @param cityAreaCode
     * @param city
     * @return
     */
    public static QCCityArea getCityAreaByCode(Context context, int cityAreaCode, QCCity city) {
        QCCityArea cityArea = null;

        ArrayList<QCCityArea> cityAreas = city.getCityAreas();
        for (QCCityArea subCityArea : cityAreas) {
            if (subCityArea.getAreaCode() == cityAreaCode) {
                cityArea = subCityArea;
                break;
            }
        }

        return cityArea;
    }

    private static String getDataKey() {
        return QCMD5Utils.md5("region");
    }
}
