/*
 * Parses the reply to a single-product query. decodeBase64 turns the text into a JsonObject,
 * parseErrorMsg fills mErrorMsg, and on success the msgBody object becomes mProduct through
 * QCProductConvert. mProduct stays null on failure.
 */
package com.lorlavel.qclibrary.server.product;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

/**
 * 根据id获取商品信息的反馈
 */
public class QCServerProductQueryByIdResponse extends QCServerBaseResponse {
    /**
     * 查询出的商品信息
     */
    public QCProduct mProduct;

    /**
     * 根据返回结果构造商品信息
     *
     * @param totalJson
     * @return
     */
    public static QCServerProductQueryByIdResponse parseResponse(String totalJson) {
        QCServerProductQueryByIdResponse response = new QCServerProductQueryByIdResponse();
        JsonObject totalJsonObject = decodeBase64(totalJson);
        response.parseErrorMsg(totalJsonObject);
        if (response.mErrorMsg.isSuccess) {
            // msgBody must be a JSON object here; an array or a missing key throws rather than
            // producing an empty product.
            JsonObject productJsonObject = totalJsonObject.get("msgBody").getAsJsonObject();
            response.mProduct = QCProductConvert.convertToPojo(productJsonObject);
        }

        return response;
    }
}
