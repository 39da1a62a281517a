/*
 * Builds a registration request body: phone number, password and verification code go into a JSON
 * object under those keys, which is serialized and Base64-encoded.
 */
package com.lorlavel.qclibrary.server.user;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * 用户注册
 */
public class QCServerUserJoinRequest extends QCServerBaseReqeust {

    /**
     * Fields default to empty strings, so an unset value is sent as "" rather than null.
     */
    public String phoneNumber = "";
    public String password = "";
    public String vertifyCode = "";

    @Override
    public String getBodyMsgBody(Activity activity) {
        JsonObject json = new JsonObject();

        json.addProperty("phoneNumber", phoneNumber);
        json.addProperty("password", password);
        json.addProperty("vertifyCode", vertifyCode);
        return QCBase64Utils.encode(getGson().toJson(json));
    }

}
