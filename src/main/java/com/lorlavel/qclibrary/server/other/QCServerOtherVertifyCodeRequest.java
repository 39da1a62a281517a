/*
 * Builds the verification code request body. It holds phoneNumber and requestType, which is the
 * numeric code of vertifyCodeType, serialized to JSON and Base64 encoded.
 */
package com.lorlavel.qclibrary.server.other;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

public class QCServerOtherVertifyCodeRequest extends QCServerBaseReqeust {
    public String phoneNumber = "";
    /**
     * Must be set before getBodyMsgBody runs, because calling getIntValue on a null value throws.
     */
    public VertifyCodeType vertifyCodeType;
    @Override
    public String getBodyMsgBody(Activity activity) {
        JsonObject msg = new JsonObject();
        msg.addProperty("phoneNumber", phoneNumber);
        msg.addProperty("requestType", vertifyCodeType.getIntValue());
        return QCBase64Utils.encode(getGson().toJson(msg));
    }

    public enum VertifyCodeType{
        // 注册时的验证码
        VERTIFY_CODE_TYPE_JOININ,
        // 设置页面修改密码的验证码
        VERTIFY_CODE_TYPE_MODIFY_PASSWORD,
        VERTIFY_CODE_TYPE_RESET_PASSWORD;


        /**
         * Maps the enum to the server's requestType number. JOININ gives 100 and MODIFY_PASSWORD
         * gives 200, while RESET_PASSWORD falls to the default branch and gives 300.
         */
        public int getIntValue(){
            switch (this){
                case VERTIFY_CODE_TYPE_JOININ:
                    return 100;
                case VERTIFY_CODE_TYPE_MODIFY_PASSWORD:
                    return 200;
                default:
                    return 300;
            }
        }

    }
}
