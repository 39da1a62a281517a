/*
 * Parses the region query reply. It decodes the string with decodeBase64, reads the error block
 * with parseErrorMsg, and on success turns the msgBody array into the province tree through
 * QCRegionConvert.
 */
package com.lorlavel.qclibrary.server.other;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.address.QCProvince;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

import java.util.ArrayList;

public class QCServerOtherRegionResponse extends QCServerBaseResponse {
    /**
     * Null unless the reply reports success.
     */
    public ArrayList<QCProvince> mProvinces;
    public static QCServerOtherRegionResponse parseResponse(String responseStr){
        QCServerOtherRegionResponse response = new QCServerOtherRegionResponse();
        JsonObject responseObj = decodeBase64(responseStr);
        response.parseErrorMsg(responseObj);
        if (response.mErrorMsg.isSuccess) {
            JsonArray provinceJsonArray = responseObj.getAsJsonArray("msgBody");
            response.mProvinces = QCRegionConvert.convertToList(provinceJsonArray);
        }
        return response;
    }
}
