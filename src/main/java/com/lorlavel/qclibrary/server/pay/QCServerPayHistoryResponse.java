/*
 * Parses the payment history reply with decodeBase64 and then parseErrorMsg. On success the
 * msgBody array is converted by QCPayConvert.convertToPayHistorys.
 */
package com.lorlavel.qclibrary.server.pay;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.pay.PayHistory;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 查询支付历史记录的Response
 */
public class QCServerPayHistoryResponse extends QCServerBaseResponse {
    /**
     * Starts as an empty list, so it is not null after a failed reply. On success it is replaced
     * by the converted list.
     */
    public List<PayHistory> payHistories = new ArrayList<>();

    /**
     * 解析支付历史响应数据
     */
    public static QCServerPayHistoryResponse parseResponse(String responseStr) {
        QCServerPayHistoryResponse response = new QCServerPayHistoryResponse();
        JsonObject responseObj = decodeBase64(responseStr);
        response.parseErrorMsg(responseObj);
        if (response.mErrorMsg.isSuccess) {
            JsonArray historys = responseObj.getAsJsonArray("msgBody");
            response.payHistories = QCPayConvert.convertToPayHistorys(historys);
        }
        return response;
    }
}
