/*
 * Builds the msgBody for listing the products of one activity: the activity id plus paging and
 * ordering from queryCondition, written as JSON with the base class's Gson and then Base64-encoded
 * by QCBase64Utils. queryCondition has no default value, so it must be set before getBodyMsgBody
 * is called or a NullPointerException follows. activityId defaults to an empty string.
 */
package com.lorlavel.qclibrary.server.product;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.activity.product.QCProductQueryCondition;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * 根据活动id 获取商品列表的请求
 *
 */
public class QCServerProductQueryByActivityRequest extends QCServerBaseReqeust {
    /**
     * 活动id
     */
    public String activityId = "";

    /**
     * 查询参数
     */
    public QCProductQueryCondition queryCondition;

    public String getBodyMsgBody(Activity activity) {
        // msgBody的json串
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("activityId", activityId);
        jsonObject.addProperty("startIndex", queryCondition.getStartIndex());
        jsonObject.addProperty("maxNumber", queryCondition.getMaxNumberPerPage());
        // orderRuler carries the value returned by getValue on the order rule, not the rule object
        // itself.
        jsonObject.addProperty("orderRuler", queryCondition.getOrderRuler().getValue());

        return QCBase64Utils.encode(getGson().toJson(jsonObject));
    }
}
