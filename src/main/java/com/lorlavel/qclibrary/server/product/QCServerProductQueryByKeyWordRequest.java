/*
 * Builds the msgBody for a keyword product search: the keyword plus startIndex, maxNumber and
 * orderRuler from queryCondition, serialized with the base class's Gson and Base64-encoded by
 * QCBase64Utils. queryCondition must be set first, or a NullPointerException follows. keyWord
 * defaults to an empty string.
 */
package com.lorlavel.qclibrary.server.product;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.activity.product.QCProductQueryCondition;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * 根据关键词查询商品列表的请求
 */
public class QCServerProductQueryByKeyWordRequest extends QCServerBaseReqeust {
    /**
     * 关键词
     */
    public String keyWord = "";

    /**
     * 查询参数
     */
    public QCProductQueryCondition queryCondition;

    public String getBodyMsgBody(Activity activity) {
        // msgBody的json串
        JsonObject jsonObject = new JsonObject();
        // The wire key is the lowercase keyword, which differs from the field name keyWord.
        jsonObject.addProperty("keyword", keyWord);
        jsonObject.addProperty("startIndex", queryCondition.getStartIndex());
        jsonObject.addProperty("maxNumber", queryCondition.getMaxNumberPerPage());
        jsonObject.addProperty("orderRuler", queryCondition.getOrderRuler().getValue());

        return QCBase64Utils.encode(getGson().toJson(jsonObject));
    }
}
