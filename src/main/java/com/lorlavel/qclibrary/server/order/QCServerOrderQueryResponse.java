/*
 * Parses the paged order query reply: the msgBody array of a successful reply becomes mOrderList,
 * one QCOrder per element, while a failed reply leaves the list null.
 */
package com.lorlavel.qclibrary.server.order;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.order.QCOrder;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

import java.util.ArrayList;

/**
 * Function :查询订单请求的应答
 */
public class QCServerOrderQueryResponse extends QCServerBaseResponse {
    public ArrayList<QCOrder> mOrderList;
    public static QCServerOrderQueryResponse parseResponse(String totalJson) {
        QCServerOrderQueryResponse response = new QCServerOrderQueryResponse();
        JsonObject totalJsonObject = decodeBase64(totalJson);
        response.parseErrorMsg(totalJsonObject);

        if (response.mErrorMsg.isSuccess) {
           // msgBody must be an array; an empty array gives an empty list.
           JsonArray ordersJson = totalJsonObject.getAsJsonArray(RESPONSE_MSGBODY_KEY);
            response.mOrderList = QCOrderConvert.convertToOrderList(ordersJson);
        }


        return response;
    }



}
