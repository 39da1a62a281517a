/*
 * Maps between server JSON and the user and address entities. convertToPojo and
 * convertToAddressList read reply objects into QCUser and QCAddress, using getCheckedString for
 * text fields and getAsInt for numeric ones. convertToJson goes the other way, producing the
 * address JSON text that the add/update request Base64-encodes. The key names here must match the
 * server on both sides; for example, the area is written and read under "street".
 */
package com.lorlavel.qclibrary.server.user;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.address.QCAddress;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.server.base.QCServerBaseConvert;

import java.text.DateFormat;
import java.util.ArrayList;

/**
 * 用户相关转换工具类
 */
public class QCServerUserConvert extends QCServerBaseConvert {

    public static QCUser convertToPojo(JsonObject userJson) {
        QCUser user = new QCUser();
        user.setUserId(getCheckedString(userJson.get("userId")));
        user.setUserPhoneNumber(getCheckedString(userJson.get("userPhoneNumber")));
        user.setUserName(getCheckedString(userJson.get("userName")));
        user.setUserLocation(getCheckedString(userJson.get("userLocation")));
        user.setUserHeadImg(getCheckedString(userJson.get("userHeadImg")));
        // userSource is read with getAsInt directly, not through getCheckedString, so the key must
        // be present with a numeric value. The number is then mapped by convertUserSource.
        user.setUserSource(convertUserSource(userJson.get("userSource").getAsInt()));
        user.setUserToken(getCheckedString(userJson.get("userToken")));
        return user;
    }

    /**
     * Phone is the fallback: any code other than 101 to 105 keeps QCUserSourcePhone. For example,
     * 103 gives QCUserSourceWeiBo, while 100 or 106 give QCUserSourcePhone.
     */
    private static QCUser.QCUserSource convertUserSource(int userSourceCode) {
        QCUser.QCUserSource userSource = QCUser.QCUserSource.QCUserSourcePhone;
        switch (userSourceCode) {
            case 101://	int	必填	用户来源 QQ，微信，微博，手机注册
                userSource = QCUser.QCUserSource.QCUserSourceQQ;
                break;
            case 102:
                userSource = QCUser.QCUserSource.QCUserSourceWeixin;
                break;
            case 103:
                userSource = QCUser.QCUserSource.QCUserSourceWeiBo;
                break;
            case 104:
                userSource = QCUser.QCUserSource.QCUserSourceRenren;
                break;
            case 105:
                userSource = QCUser.QCUserSource.QCUserSourceTaoBao;
                break;
            default:
                break;
        }
        return userSource;
    }

    /**
     * One JSON shape serves both add and update, with addressId always included. Province, city
     * and area are added as numbers, and the area is sent under the key "street".
     */
    public static String convertToJson(QCAddress address) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("userName", address.getAddressUserName());
        jsonObject.addProperty("userPhoneNumber", address.getAddressPhoneNumber());
        jsonObject.addProperty("postCode", address.getAddressPostCode());
        jsonObject.addProperty("province", (address.getAddressProvince()));
        jsonObject.addProperty("city", (address.getAddressCity()));
        jsonObject.addProperty("detailAddress", address.getAddressDetail());
        jsonObject.addProperty("street", (address.getAddressArea()));
        jsonObject.addProperty("addressId", (address.getAddressId()));
        // serializeNulls keeps keys whose value is null, such as an unset postCode or addressId,
        // in the output as null instead of dropping them. Pretty printing adds line breaks and
        // indentation, which end up inside the Base64 text.
        Gson gson = new GsonBuilder()
                .serializeNulls()
                .setDateFormat(DateFormat.LONG)
                .setPrettyPrinting()
                .create();
        return gson.toJson(jsonObject);
    }

    /**
     * Returns a new list in the order of the array. An empty array gives an empty list rather than
     * null.
     */
    public static ArrayList<QCAddress> convertToAddressList(JsonArray jsonArray) {
        ArrayList<QCAddress> addresses = new ArrayList<>();
        if (!jsonArray.isJsonNull()) {
            for (JsonElement jsonElement : jsonArray) {
                addresses.add(convertToAddress(jsonElement));
            }
        }
        return addresses;
    }

    private static QCAddress convertToAddress(JsonElement jsonElement) {
        QCAddress address = new QCAddress();
        // Each element must be a JSON object, or getAsJsonObject throws. city, province and street
        // must be present and numeric because they are read with getAsInt, while the text fields
        // go through getCheckedString.
        JsonObject jsonObject = jsonElement.getAsJsonObject();
        address.setAddressCity(jsonObject.get("city").getAsInt());
        address.setAddressDetail(getCheckedString(jsonObject.get("detailAddress")));
        address.setAddressId(getCheckedString(jsonObject.get("addressId")));
        address.setAddressPhoneNumber(getCheckedString(jsonObject.get("userPhoneNumber")));
        address.setAddressPostCode(getCheckedString(jsonObject.get("postCode")));
        address.setAddressProvince(jsonObject.get("province").getAsInt());
        address.setAddressArea(jsonObject.get("street").getAsInt());
        address.setAddressUserName(getCheckedString(jsonObject.get("userName")));
        return address;
    }

}
