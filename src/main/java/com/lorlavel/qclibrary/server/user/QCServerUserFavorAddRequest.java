/*
 * Builds the Base64-encoded msgBody for adding a product to the user's favourites, sending only
 * that product's id as JSON.
 */
package com.lorlavel.qclibrary.server.user;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * 用户收藏
 */
public class QCServerUserFavorAddRequest extends QCServerBaseReqeust {

    public QCProduct product;

    @Override
    public String getBodyMsgBody(Activity activity) {
        JsonObject jsonObject = new JsonObject();
        // product must be assigned before getBodyMsgBody runs. The JSON holds the single key
        // "productId" and nothing else.
        jsonObject.addProperty("productId",product.getProductId());
        return QCBase64Utils.encode(getGson().toJson(jsonObject));
    }

}
