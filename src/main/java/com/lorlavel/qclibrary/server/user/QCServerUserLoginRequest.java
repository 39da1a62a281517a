/*
 * Builds the login request body for both phone/password login and third-party login. Every field
 * goes into one JSON object whatever userSource is, with userSource sent as its getValue() result.
 * A copy of the body without the password is logged first, and then the real body is serialized
 * with the base Gson and Base64-encoded.
 */
package com.lorlavel.qclibrary.server.user;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;
import com.lorlavel.qclibrary.utils.QCLogUtils;

/**
 * 用户常规登陆请求
 */
public class QCServerUserLoginRequest extends QCServerBaseReqeust {

    //用户常规登陆请求
    public String phoneNumber = "";     //用户手机号码
    public String userName = "";
    public String password = "";         //用户密码

    //用户第三方登陆请求
    public QCUser.QCUserSource userSource = QCUser.QCUserSource.QCUserSourcePhone;
    /**
     * These third-party fields stay empty strings for a phone login, and userSource defaults to
     * the phone source.
     */
    public String openId = "";
    public String openUserName = "";
    public String openPhoneNumber = "";
    public String openUserLocation = "";
    public String openUserHeadImg = "";

    @Override
    public String getBodyMsgBody(Activity activity) {

        JsonObject body = new JsonObject();
        body.addProperty("phoneNumber", phoneNumber);
        body.addProperty("password", password);
        body.addProperty("userSource", userSource.getValue());
        body.addProperty("openId", openId);
        body.addProperty("openUserName", openUserName);
        body.addProperty("openPhoneNumber", openPhoneNumber);
        body.addProperty("openUserLocation", openUserLocation);
        body.addProperty("openUserHeadImg", openUserHeadImg);
        body.addProperty("userName", userName);
        //日志中不输出密码
        JsonObject logBody = new JsonParser().parse(body.toString()).getAsJsonObject();
        logBody.remove("password");
        QCLogUtils.logError("QCServerUserRequest", logBody.toString());
        return QCBase64Utils.encode(getGson().toJson(body));
    }
}
