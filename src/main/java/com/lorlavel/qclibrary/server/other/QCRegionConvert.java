/*
 * Converts the server's region tree, where provinces hold cities and cities hold city areas, into
 * QCProvince, QCCity and QCCityArea objects. Each level has a list method that loops over a JSON
 * array and a single-item method that reads a name and an integer code and then descends into the
 * child array. One call to convertToList therefore builds the whole tree in input order.
 */
package com.lorlavel.qclibrary.server.other;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.address.QCCity;
import com.lorlavel.qclibrary.entry.address.QCCityArea;
import com.lorlavel.qclibrary.entry.address.QCProvince;
import com.lorlavel.qclibrary.server.base.QCServerBaseConvert;

import java.util.ArrayList;

/**
 * 将城市信息相关的Json对象转化为内部实体类对象
 */
public class QCRegionConvert extends QCServerBaseConvert {

    /**
     * Entry point, which takes the top-level province array. Each element must be a JSON object,
     * or getAsJsonObject throws.
     */
    public static ArrayList<QCProvince> convertToList(JsonArray jsonArray){
        ArrayList<QCProvince> provinces = new ArrayList<>();
        for(JsonElement jsonElement : jsonArray){
            provinces.add(convertToProvince(jsonElement));
        }
        return provinces;
    }

    private static QCProvince convertToProvince(JsonElement jsonElement){
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        QCProvince province = new QCProvince();
        province.setProvinceName(getCheckedString(jsonObject.get("provinceName")));
        // provinceCode and the cities array must be present. A missing key makes get or
        // getAsJsonArray return null, the next call on it throws, and the whole conversion stops.
        province.setProvinceCode(jsonObject.get("provinceCode").getAsInt());
        province.setCities(convertToCityList(jsonObject.getAsJsonArray("cities")));
        return province;
    }

    private static ArrayList<QCCity> convertToCityList(JsonArray jsonArray){
        ArrayList<QCCity> cities = new ArrayList<>();
        for(JsonElement jsonElement : jsonArray){
            cities.add(convertToCity(jsonElement));
        }
        return cities;
    }

    private static QCCity convertToCity(JsonElement jsonElement){
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        QCCity city = new QCCity();
        city.setCityName(getCheckedString(jsonObject.get("cityName")));
        city.setCityCode(jsonObject.get("cityCode").getAsInt());
        // The child array key is cityAreas. If it is missing, jsonArray is null and the loop in
        // convertToCityAreaList throws.
        JsonArray jsonArray = jsonObject.getAsJsonArray("cityAreas");
        city.setCityAreas(convertToCityAreaList(jsonArray));
        return city;
    }
    private static ArrayList<QCCityArea> convertToCityAreaList(JsonArray jsonArray){
        ArrayList<QCCityArea> cityAreas = new ArrayList<>();
        for(JsonElement jsonElement : jsonArray){
            cityAreas.add(convertToCityArea(jsonElement));
        }
        return cityAreas;
    }

    private static QCCityArea convertToCityArea(JsonElement jsonElement){
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        QCCityArea cityArea = new QCCityArea();
        // The JSON keys are cityAreaName and cityAreaCode, while the entity setters are
        // setAreaName and setAreaCode.
        cityArea.setAreaName(getCheckedString(jsonObject.get("cityAreaName")));
        cityArea.setAreaCode(jsonObject.get("cityAreaCode").getAsInt());
        return cityArea;
    }
}
