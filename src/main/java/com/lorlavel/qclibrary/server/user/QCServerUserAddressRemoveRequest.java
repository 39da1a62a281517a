/*
 * Builds the Base64-encoded msgBody for deleting a saved address. Only the address id of mAddress
 * is sent, in a one-key JSON object.
 */
package com.lorlavel.qclibrary.server.user;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.address.QCAddress;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 *       删除地址
 */
public class QCServerUserAddressRemoveRequest extends QCServerBaseReqeust {

    public QCAddress mAddress;

    @Override
    public String getBodyMsgBody(Activity activity) {
        JsonObject jsonObject = new JsonObject();
        // mAddress must be set before the body is built. All its other fields are ignored here.
        jsonObject.addProperty("addressId",mAddress.getAddressId());
        return QCBase64Utils.encode(getGson().toJson(jsonObject));
    }

}
