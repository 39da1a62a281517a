/*
 * Parses the second payment step reply. On success the msgBody object is converted by
 * QCPayConvert.convertToPayHistory into the resulting payment record, and otherwise payHistory
 * stays null.
 */
package com.lorlavel.qclibrary.server.pay;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.pay.PayHistory;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

/**
 * 支付的第二步Response
 */
public class QCServerPayStep2Response extends QCServerBaseResponse {
    public PayHistory payHistory;

    /**
     * 解析response
     */
    public static QCServerPayStep2Response parseResponse(String responseStr) {
        QCServerPayStep2Response response = new QCServerPayStep2Response();
        JsonObject responseObj = decodeBase64(responseStr);
        response.parseErrorMsg(responseObj);
        if (response.mErrorMsg.isSuccess) {
            // Here msgBody is a single object, while in the payment history reply it is an array.
            JsonObject bodyMsg = responseObj.getAsJsonObject("msgBody");
            response.payHistory = QCPayConvert.convertToPayHistory(bodyMsg);
        }
        return response;
    }
}
