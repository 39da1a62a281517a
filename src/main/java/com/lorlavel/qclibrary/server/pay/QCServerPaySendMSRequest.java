/*
 * Builds the body that asks for the payment SMS to be sent again for an existing payOrderId. The
 * plain JSON is logged through QCLogUtils.logError before it is serialized and Base64 encoded.
 */
package com.lorlavel.qclibrary.server.pay;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;
import com.lorlavel.qclibrary.utils.QCLogUtils;

/**
 * 再次发送短信支付请求
 */
public class QCServerPaySendMSRequest extends QCServerBaseReqeust {
    public String payOrderId;
    @Override
    public String getBodyMsgBody(Activity activity) {
        JsonObject msgBody = new JsonObject();
        msgBody.addProperty("payOrderId", payOrderId);
        QCLogUtils.logError("QCServer-resendMsg", msgBody.toString());
        return QCBase64Utils.encode(getGson().toJson(msgBody));
    }
}
