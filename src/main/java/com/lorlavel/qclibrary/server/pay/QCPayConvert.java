/*
 * Converts payment records from JSON into PayHistory objects. convertToPayHistorys maps an array
 * in order by calling convertToPayHistory on each element, and that method is also used on its own
 * for a single record. Strings pass through the inherited getCheckedString, amounts are read as
 * doubles, and tranState becomes a PayStatus through PayHistory.PayStatus.convertToStatus.
 */
package com.lorlavel.qclibrary.server.pay;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.pay.PayHistory;
import com.lorlavel.qclibrary.server.base.QCServerBaseConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于支付的转换
 */
public class QCPayConvert extends QCServerBaseConvert {

    /**
     * 将支付的JsonArray转换为支付列表
     */
    public static List<PayHistory> convertToPayHistorys(JsonArray payArray) {
        ArrayList<PayHistory> payHistorys = new ArrayList<>();
        // Each element must be a JSON object, or getAsJsonObject throws. An empty array yields an
        // empty list.
        for (JsonElement jsonElement : payArray) {
            payHistorys.add(convertToPayHistory(jsonElement.getAsJsonObject()));
        }
        return payHistorys;
    }

    /**
     * 将支付的JsonObject转换为支付记录
     */
    public static PayHistory convertToPayHistory(JsonObject payObject) {
        PayHistory payHistory = new PayHistory();
        payHistory.setPayOrderId(getCheckedString(payObject.get("payOrderId")));
        payHistory.setOrderId(getCheckedString(payObject.get("orderId")));
        payHistory.setBankName(getCheckedString(payObject.get("bankName")));
        payHistory.setBankCardNo(getCheckedString(payObject.get("bankCardNo")));
        // tranAmount and avlAmount must be present and numeric, because a missing key makes get
        // return null and getAsDouble then throws.
        payHistory.setTranAmount(payObject.get("tranAmount").getAsDouble());
        payHistory.setTranState(PayHistory.PayStatus.convertToStatus(getCheckedString(payObject.get("tranState"))));
        payHistory.setAvlAmount(payObject.get("avlAmount").getAsDouble());
        payHistory.setMerTranTime(getCheckedString(payObject.get("merTranTime")));
        payHistory.setRemark(getCheckedString(payObject.get("remark")));
        return payHistory;
    }
}
