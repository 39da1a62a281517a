/*
 * Builds the version check request body: the app's version code from QCPackageUtils goes under
 * versionCode, and the object is serialized with getGson and Base64 encoded with QCBase64Utils.
 */
package com.lorlavel.qclibrary.server.other;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;
import com.lorlavel.qclibrary.utils.QCPackageUtils;

public class QCServerOtherQueryVersionRequest extends QCServerBaseReqeust {
    @Override
    public String getBodyMsgBody(Activity activity) {
        JsonObject versionObj = new JsonObject();
        versionObj.addProperty("versionCode", QCPackageUtils.getVersionCode(activity));
        return QCBase64Utils.encode(getGson().toJson(versionObj));
    }
}
