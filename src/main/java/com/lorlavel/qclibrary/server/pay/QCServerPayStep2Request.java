/*
 * Request body for the second payment step: payOrderId and verifyCode, both empty strings by
 * default, are serialized to JSON and Base64 encoded.
 */
package com.lorlavel.qclibrary.server.pay;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * 支付的第二步
 */
public class QCServerPayStep2Request extends QCServerBaseReqeust {
    public String  payOrderId = "";
    public String verifyCode = "";
    @Override
    public String getBodyMsgBody(Activity activity) {
        JsonObject msgObj = new JsonObject();
        msgObj.addProperty("payOrderId", payOrderId);
        msgObj.addProperty("verifyCode", verifyCode);
        return QCBase64Utils.encode(getGson().toJson(msgObj));
    }
}
