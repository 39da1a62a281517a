/*
 * Parses the order-placement reply: after decoding and reading the error block, the msgBody object
 * of a successful reply becomes mOrder via QCOrderConvert; otherwise mOrder stays null.
 */
package com.lorlavel.qclibrary.server.order;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.order.QCOrder;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

/**
 * Function :订单添加请求的应答
 */
public class QCServerOrderAddResponse extends QCServerBaseResponse {
    public QCOrder mOrder;

    public static QCServerOrderAddResponse parseResponse(String totalJson) {
        QCServerOrderAddResponse response = new QCServerOrderAddResponse();
        JsonObject totalJsonObject = decodeBase64(totalJson);
        response.parseErrorMsg(totalJsonObject);

        if (response.mErrorMsg.isSuccess) {
           // msgBody must be a JSON object here, not an array.
           JsonObject orderJson = totalJsonObject.getAsJsonObject(RESPONSE_MSGBODY_KEY);
            response.mOrder = QCOrderConvert.convertToOrder(orderJson);
        }


        return response;
    }


}
