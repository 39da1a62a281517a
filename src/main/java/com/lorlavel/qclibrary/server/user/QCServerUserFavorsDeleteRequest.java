/*
 * Builds the body of a request that deletes favorite products. The id of each product in products
 * is parsed into a JSON element and collected into an array. The array is then serialized with the
 * base class's Gson and Base64-encoded.
 */
package com.lorlavel.qclibrary.server.user;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

import java.util.ArrayList;

/**
 * 用户删除收藏信息请求
 */
public class QCServerUserFavorsDeleteRequest extends QCServerBaseReqeust {

    public ArrayList<QCProduct> products;

    @Override
    public String getBodyMsgBody(Activity activity) {


        JsonArray data = new JsonArray();

        // products must be set before this is called, since a null list throws
        // NullPointerException here. An empty list sends an encoded empty array.
        for(int i = 0 ; i < products.size() ; i++){

            // Parsing the id as JSON text, rather than adding it as a string, lets an id such as
            // 12 go out as a JSON number.
            JsonElement element = new JsonParser().parse(products.get(i).getProductId());

            data.add(element);
        }

        return QCBase64Utils.encode(getGson().toJson(data));
    }

}
