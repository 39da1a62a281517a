/*
 * Parses the first payment step reply. After decodeBase64 and parseErrorMsg, a successful reply
 * yields payOrderId from the msgBody object, and on failure the field stays null.
 */
package com.lorlavel.qclibrary.server.pay;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

/**
 * 支付的第一步Response
 */
public class QCServerPayStep1Response extends QCServerBaseResponse {
    public String payOrderId;

    /**
     * 解析Response
     */
    public static QCServerPayStep1Response parseResponse(String responseStr) {
        QCServerPayStep1Response response = new QCServerPayStep1Response();
        JsonObject responseObj = decodeBase64(responseStr);
        response.parseErrorMsg(responseObj);
        if (response.mErrorMsg.isSuccess) {
            // msgBody must be an object containing payOrderId, because if either is missing the
            // chained calls throw.
            response.payOrderId = responseObj.getAsJsonObject("msgBody").get("payOrderId").getAsString();
        }
        return response;
    }
}
