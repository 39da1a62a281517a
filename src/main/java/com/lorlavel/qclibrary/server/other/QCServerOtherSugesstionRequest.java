/*
 * Builds the feedback request body: the suggestion text goes under the key suggestion, is
 * serialized to JSON and is Base64 encoded.
 */
package com.lorlavel.qclibrary.server.other;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

public class QCServerOtherSugesstionRequest extends QCServerBaseReqeust {
    /**
     * Starts as an empty string, so a request whose field is never assigned sends an empty
     * suggestion.
     */
    public String suggestion = "";
    @Override
    public String getBodyMsgBody(Activity activity) {
        JsonObject msgObj = new JsonObject();
        msgObj.addProperty("suggestion", suggestion);
        return  QCBase64Utils.encode(getGson().toJson(msgObj));
    }
}
