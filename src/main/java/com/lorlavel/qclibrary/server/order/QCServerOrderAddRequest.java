/*
 * Builds the order-placement body: the free-text orderExtraInfo plus a products array taken from
 * the stored cart. Only selected items are included, each as product id, format name and quantity,
 * and the whole object is Base64-encoded.
 */
package com.lorlavel.qclibrary.server.order;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

import java.util.ArrayList;

/**
 * Function : 订单添加请求
 */
public class QCServerOrderAddRequest extends QCServerBaseReqeust {

    /**
     * Defaults to empty, so a string is sent unless a caller changes it.
     */
    public String orderExtraInfo = "";

    public QCServerOrderAddRequest() {
    }

    public String getBodyMsgBody(Activity activity) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("orderExtraInfo", orderExtraInfo);
        jsonObject.add("products",getProducts(activity));
        return QCBase64Utils.encode(getGson().toJson(jsonObject));
    }

    private JsonArray getProducts(Activity activity) {
        JsonArray products = new JsonArray();
        ArrayList<QCProductCartItem> productCartItems =QCCartProductsStore.getmCartProducts(activity);
        for (QCProductCartItem cartItem:productCartItems
             ) {
            // Unselected items are skipped, so a cart with nothing selected sends an empty array.
            if (cartItem.isSelected){
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("productId",cartItem.getProductId());
                // Each selected item must have a format set, because its name is read here.
                jsonObject.addProperty("productFormatName",cartItem.getProductFormat().getFormatName());
                jsonObject.addProperty("productNumber",cartItem.getNumber());
                products.add(jsonObject);
            }

        }

        return products;
    }
}
