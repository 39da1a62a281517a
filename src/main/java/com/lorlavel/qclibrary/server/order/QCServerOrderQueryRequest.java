/*
 * Builds the paged order query body from the start index and maximum count in basePageInfo,
 * Base64-encoded.
 */
package com.lorlavel.qclibrary.server.order;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.common.QCBasePageInfo;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * Function :查询订单请求
 */
public class QCServerOrderQueryRequest extends QCServerBaseReqeust {


    /**
     * Must be set before getBodyMsgBody is called, otherwise that call throws.
     */
    public QCBasePageInfo basePageInfo;

    public QCServerOrderQueryRequest() {
    }

    public String getBodyMsgBody(Activity activity) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("startIndex", basePageInfo.startIndex);
        // The wire key is maxNumber, read from the field spelled maxNubmer.
        jsonObject.addProperty("maxNumber", basePageInfo.maxNubmer);
        return QCBase64Utils.encode(getGson().toJson(jsonObject));
    }


}
