/*
 * Builds a password-change request body. The phone number, old and new passwords and a
 * verification code go into a JSON object, which is serialized with the base class's Gson and
 * Base64-encoded.
 */
package com.lorlavel.qclibrary.server.user;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * 用户修改密码
 */
public class QCServerUserPasswordEditRequest extends QCServerBaseReqeust {

    /**
     * All four fields are always sent, as empty strings when unset. Which of oldPassword or
     * vertifyCode matters is not decided in this class.
     */
    public String phoneNumber = "";
    public String oldPassword = "";
    public String vertifyCode = "";
    public String newPassword = "";

    @Override
    public String getBodyMsgBody(Activity activity) {
        JsonObject json = new JsonObject();

        json.addProperty("phoneNumber", phoneNumber);
        json.addProperty("oldPassword", oldPassword);
        json.addProperty("newPassword", newPassword);
        json.addProperty("vertifyCode", vertifyCode);

        return QCBase64Utils.encode(getGson().toJson(json));

    }
}
