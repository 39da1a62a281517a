/*
 * Parses the activities query reply. The string is decoded by decodeBase64 and the error block is
 * read with parseErrorMsg. Only on success is the msgBody array converted by QCActivitiesConvert.
 */
package com.lorlavel.qclibrary.server.other;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.others.QCActivity;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

import java.util.ArrayList;

/**
 * 查询活动信息的Server端的Response对象
 */
public class QCServerOtherActivitiesResponse extends QCServerBaseResponse {
    /**
     * Stays null when the reply reports failure, so read it only when mErrorMsg.isSuccess is true.
     */
    public ArrayList<QCActivity> mActivities;       // 活动信息列表

    /**
     * 解析响应数据
     */
    public static QCServerOtherActivitiesResponse parseResponse(String responseStr){
        QCServerOtherActivitiesResponse response = new QCServerOtherActivitiesResponse();
        JsonObject responseObj = decodeBase64(responseStr);
        response.parseErrorMsg(responseObj);
        if (response.mErrorMsg.isSuccess) {
           JsonArray activityJsonArray = responseObj.getAsJsonArray("msgBody");
           response.mActivities = QCActivitiesConvert.parserToList(activityJsonArray);
        }
        return response;
    }
}
