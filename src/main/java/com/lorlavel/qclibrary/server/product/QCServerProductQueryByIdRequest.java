/*
 * Builds the msgBody for fetching one product: a JSON object holding only productId, which
 * defaults to an empty string, serialized with the base class's Gson and Base64-encoded by
 * QCBase64Utils.
 */
package com.lorlavel.qclibrary.server.product;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * 根据id获取商品信息的请求
 */
public class QCServerProductQueryByIdRequest extends QCServerBaseReqeust {
    /**
     * 商品id
     */
    public String productId = "";

    public String getBodyMsgBody(Activity activity) {
        // msgBody的json串
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("productId", productId);

        return QCBase64Utils.encode(getGson().toJson(jsonObject));
    }
}
