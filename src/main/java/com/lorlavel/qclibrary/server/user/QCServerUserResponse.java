/*
 * Parses the server's reply to user requests such as login. The Base64 reply is decoded, logged in
 * full and checked for its error status. On success its msgBody object is converted to a QCUser by
 * QCServerUserConvert.
 */
package com.lorlavel.qclibrary.server.user;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.utils.QCLogUtils;

public class QCServerUserResponse extends QCServerBaseResponse {

    public QCUser user;

    public static QCServerUserResponse parseResponse(String totalJson) {
        QCServerUserResponse reponse = new QCServerUserResponse();
        JsonObject totalResponse = decodeBase64(totalJson);
        QCLogUtils.logError("QCServerUserResponse", totalResponse.toString());

        reponse.parseErrorMsg(totalResponse);

        // user stays null on failure. getAsJsonObject throws ClassCastException if msgBody is
        // present but not a JSON object.
        if (reponse.mErrorMsg.isSuccess) {
            JsonObject userJson = totalResponse.getAsJsonObject("msgBody");
            reponse.user = QCServerUserConvert.convertToPojo(userJson);
        }

        return reponse;
    }
}
