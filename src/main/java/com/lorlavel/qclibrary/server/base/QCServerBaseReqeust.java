/*
 * Builds the Base64-encoded JSON parts of a server request: a base-info block with the device id,
 * a fixed device type and the stored user's details, plus a message body that subclasses override.
 * Subclasses inherit the lazily created Gson, which serializes nulls and pretty-prints, so every
 * encoded body shares one format.
 */
package com.lorlavel.qclibrary.server.base;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.utils.QCBase64Utils;
import com.lorlavel.qclibrary.utils.QCDeviceUtils;

import java.text.DateFormat;

/**
 * Function :请求基类
 */
public class QCServerBaseReqeust {

    private Gson gson;


    /**
     * Built on the first call and reused for later calls on the same instance.
     */
    public Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().setDateFormat(DateFormat.LONG)
                    .setPrettyPrinting().create();
        }
        return gson;
    }


    public String getBaseInfoJson(Activity activity) {
        JsonObject baseJsonObj = new JsonObject();
        baseJsonObj.addProperty("deviceMacId", QCDeviceUtils.getDeviceId(activity));
        baseJsonObj.addProperty("deviceType", 100);
        JsonObject userObject = new JsonObject();
        QCUser user = QCUserStore.getUserInfo(activity);
        // With no stored user, every user field is sent as an empty string, so the server still
        // receives the same five keys.
        if (user == null) {
            userObject.addProperty("userName", "");
            userObject.addProperty("userToken", "");
            userObject.addProperty("userId", "");
            userObject.addProperty("userHeadImg", "");
            userObject.addProperty("userPhoneNumber", "");

        } else {

            userObject.addProperty("userName", user.getUserName());
            userObject.addProperty("userToken", user.getUserToken());
            userObject.addProperty("userId", user.getUserId());
            userObject.addProperty("userHeadImg", user.getUserHeadImg());
            userObject.addProperty("userPhoneNumber", user.getUserPhoneNumber());
        }

        baseJsonObj.add("userInfo", userObject);
        // The block is turned into pretty-printed JSON text before Base64 encoding.
        return QCBase64Utils.encode(getGson().toJson(baseJsonObj));
    }


    public String getEmptyMsgBody(Activity activity) {
        // Uses a new instance's Gson rather than this one's; the result is the Base64 of an empty
        // JSON object.
        QCServerBaseReqeust baseRequest = new QCServerBaseReqeust();
        JsonObject msgBody = new JsonObject();
        return QCBase64Utils.encode(baseRequest.getGson().toJson(msgBody));
    }


    /**
     * 请求的msgBody，各请求类重写；无参数的请求（基类直接实例化时）发送空的msgBody。
     */
    public String getBodyMsgBody(Activity activity) {
        return getEmptyMsgBody(activity);
    }

}
