/*
 * Produces the request body for saving a card: cardInfo, which must be set beforehand, is turned
 * into JSON, serialized with getGson() and Base64-encoded.
 */
package com.lorlavel.qclibrary.server.bankcard;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.card.CardInfo;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

@Deprecated
public class QCServerBandCardSaveRequest extends QCServerBaseReqeust {

  public CardInfo cardInfo;

  public String getBodyMsgBody(Activity activity) {
    JsonObject tmpBody = QCBankCardConvert.convertCardToJson(cardInfo);
    return QCBase64Utils.encode(getGson().toJson(tmpBody));
  }
}
