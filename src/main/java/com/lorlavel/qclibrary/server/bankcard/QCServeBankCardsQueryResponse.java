/*
 * Builds a card-list query response: the text is decoded with decodeBase64, the error part is
 * parsed first, and only on success is the msgBody array turned into cardInfos, which otherwise
 * stays null.
 */
package com.lorlavel.qclibrary.server.bankcard;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.card.CardInfo;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

import java.util.List;

@Deprecated
public class QCServeBankCardsQueryResponse extends QCServerBaseResponse {
  public List<CardInfo> cardInfos;

  public static QCServeBankCardsQueryResponse parseResponse(String totalJson) {
    QCServeBankCardsQueryResponse response = new QCServeBankCardsQueryResponse();
    JsonObject totalJsonObject = decodeBase64(totalJson);
    response.parseErrorMsg(totalJsonObject);
    if(response.mErrorMsg.isSuccess) {
      response.cardInfos = QCBankCardConvert.convertToCardInfos(
        totalJsonObject.getAsJsonArray("msgBody"));
    }
    return response;
  }
}
