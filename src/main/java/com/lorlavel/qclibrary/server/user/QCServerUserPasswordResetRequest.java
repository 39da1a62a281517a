/*
 * Builds a password-reset request body: phone number, new password and verification code go into a
 * JSON object, which is serialized and Base64-encoded.
 */
package com.lorlavel.qclibrary.server.user;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * 用户修改密码
 */
public class QCServerUserPasswordResetRequest extends QCServerBaseReqeust {

    public String phoneNumber = "";
    /**
     * password carries the new password; no old password is sent, only the verification code.
     */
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
