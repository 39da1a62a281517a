/*
 * Parses the version check reply into public fields. After decodeBase64 and parseErrorMsg, the
 * fields are filled from the msgBody object only on success. Otherwise they keep their defaults:
 * 0, null, false and an empty extraOrderTimeDesc.
 */
package com.lorlavel.qclibrary.server.other;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

/**
 * 查询版本信息所返回的数据
 */
public class QCServerOtherQueryVersionResponse extends QCServerBaseResponse {
    public int versionCode;             // 版本号
    public String downloadUrl;          // 地址
    public String updateMsg;            // 更新信息
    public boolean isForceUpdate;       // 是否强制更新
    public String extraOrderTimeDesc = "";      // 超时订单说明

    public static QCServerOtherQueryVersionResponse parseResponse(String responseStr) {
        QCServerOtherQueryVersionResponse response = new QCServerOtherQueryVersionResponse();
        JsonObject responseObj = decodeBase64(responseStr);
        response.parseErrorMsg(responseObj);
        JsonObject versionObj;
        if (response.mErrorMsg.isSuccess){
            versionObj = responseObj.getAsJsonObject("msgBody");
            response.downloadUrl = response.getCheckedString(versionObj.get("downloadUrl"));
            response.updateMsg = response.getCheckedString(versionObj.get("updateMsg"));
            // versionCode and forceType must be present as numbers in msgBody, because get returns
            // null for a missing key and getAsInt would then throw.
            response.versionCode = versionObj.get("versionCode").getAsInt();
            // Only forceType 100 means a forced update, and any other value, such as 200, gives
            // false.
            response.isForceUpdate = versionObj.get("forceType").getAsInt() == 100;
            response.extraOrderTimeDesc = response.getCheckedString(versionObj.get("extraOrderTimeDesc"));
        }
        return response;
    }
}
