/*
 * Parses the save-card reply the same way as the card-list query, except that msgBody is read as a
 * single object; cardInfo is filled only when the error part reports success and otherwise stays
 * null.
 */
package com.lorlavel.qclibrary.server.bankcard;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.card.CardInfo;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

@Deprecated
public class QCServerBankCardSaveResponse extends QCServerBaseResponse{

  public CardInfo cardInfo;

  public static QCServerBankCardSaveResponse parseResponse(String totalJson) {
    QCServerBankCardSaveResponse response = new QCServerBankCardSaveResponse();
    JsonObject totalJsonObject = decodeBase64(totalJson);
    response.parseErrorMsg(totalJsonObject);
    if(response.mErrorMsg.isSuccess) {
      response.cardInfo = QCBankCardConvert.convertToCardInfo(
        totalJsonObject.getAsJsonObject("msgBody"));
    }
    return response;
  }
}
