/*
 * Parses the replies to the category, keyword and activity product queries. decodeBase64 turns the
 * reply text into a JsonObject, and parseErrorMsg fills mErrorMsg. On success the msgBody array
 * goes through QCProductConvert.convertToPojo, and the resulting list replaces the default empty
 * one.
 */
package com.lorlavel.qclibrary.server.product;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

import java.util.ArrayList;

/**
 * 获取商品列表的相应类
 */
public class QCServerProductsQueryResponse extends QCServerBaseResponse {
    /**
     * 查询出的商品列表信息
     */
    public ArrayList<QCProduct> mProducts = new ArrayList<QCProduct>();

    /**
     * 根据返回结果构造商品列表信息
     *
     * @param totalJson
     * @return
     */
    public static QCServerProductsQueryResponse parseResponse(String totalJson) {
        QCServerProductsQueryResponse response = new QCServerProductsQueryResponse();
        JsonObject totalJsonObject = decodeBase64(totalJson);
        response.parseErrorMsg(totalJsonObject);
        // msgBody is read only on success. On failure mProducts stays an empty list, not null.
        if (response.mErrorMsg.isSuccess) {
            // msgBody must be an array here. Each element becomes a QCProduct in order, and one
            // malformed product makes the whole parse throw.
            JsonArray productsJson = totalJsonObject.getAsJsonArray("msgBody");
            response.mProducts = QCProductConvert.convertToPojo(productsJson);
        }

        return response;
    }
}
