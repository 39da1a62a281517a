/*
 * Builds the paged payment history request body from pageInfo with startIndex and maxNumber. The
 * plain JSON is logged through QCLogUtils.logError, then serialized and Base64 encoded.
 */
package com.lorlavel.qclibrary.server.pay;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.common.QCBasePageInfo;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;
import com.lorlavel.qclibrary.utils.QCLogUtils;

/**
 * 查询支付历史记录
 */
public class QCServerPayHistoryRequest extends QCServerBaseReqeust {
    /**
     * Must be assigned before getBodyMsgBody runs, because that method reads its fields without a
     * null check.
     */
    public QCBasePageInfo pageInfo;
    @Override
    public String getBodyMsgBody(Activity activity) {
        JsonObject msgBody = new JsonObject();
        msgBody.addProperty("startIndex", pageInfo.startIndex);
        // The field maxNubmer is sent under the key maxNumber.
        msgBody.addProperty("maxNumber", pageInfo.maxNubmer);
        QCLogUtils.logError("QCServer-request-msgBody", msgBody.toString());

        return QCBase64Utils.encode(getGson().toJson(msgBody));
    }
}
