/*
 * Maps bank card data between server JSON and CardInfo in both directions, using the keys
 * bankCardNo, idCardNo, mobile, name, bankCode, bankCardType, expiredDate and cvv2. The query and
 * save responses call the reading methods, and the save request calls convertCardToJson.
 */
package com.lorlavel.qclibrary.server.bankcard;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.card.CardInfo;
import com.lorlavel.qclibrary.server.base.QCServerBaseConvert;

import java.util.ArrayList;
import java.util.List;

/**
 * 银行卡信息进行转换
 */

public class QCBankCardConvert extends QCServerBaseConvert{
  /**
   * Each array element must be a JSON object, since getAsJsonObject is applied to every one; an
   * empty array yields an empty list.
   */
  public static List<CardInfo> convertToCardInfos(JsonArray cardListJson) {
    List<CardInfo> cardInfos = new ArrayList<>();
    for(JsonElement json : cardListJson) {
      cardInfos.add(convertToCardInfo(json.getAsJsonObject()));
    }
    return cardInfos;
  }

  public static CardInfo convertToCardInfo(JsonObject cardJson) {
    CardInfo cardInfo = new CardInfo();
    cardInfo.setCardNumber(getCheckedString(cardJson.get("bankCardNo")));
    cardInfo.setUserCardId(getCheckedString(cardJson.get("idCardNo")));
    cardInfo.setUserMobile(getCheckedString(cardJson.get("mobile")));
    cardInfo.setUserName(getCheckedString(cardJson.get("name")));
    cardInfo.setBankCode(getCheckedString(cardJson.get("bankCode")));
    // Only the exact string "01" gives a normal card; any other value, such as "02", gives a
    // credit card.
    cardInfo.setCardType("01".equals(getCheckedString(cardJson.get("bankCardType")))
      ? CardInfo.CardType.CardTypeNormal : CardInfo.CardType.CardTypeCredit);
    cardInfo.setExpiredDate(getCheckedString(cardJson.get("expiredDate")));
    cardInfo.setCvv2(getCheckedString(cardJson.get("cvv2")));
    return cardInfo;
  }

  public static JsonObject convertCardToJson(CardInfo cardInfo) {
    JsonObject cardObj = new JsonObject();
    cardObj.addProperty("bankCardNo", cardInfo.getCardNumber());
    cardObj.addProperty("idCardNo", cardInfo.getUserCardId());
    cardObj.addProperty("mobile", cardInfo.getUserMobile());
    cardObj.addProperty("name", cardInfo.getUserName());
    cardObj.addProperty("bankCode", cardInfo.getBankCode());
    // The reverse of the reading mapping: a normal card writes "01" and every other type writes
    // "02".
    cardObj.addProperty("bankCardType", cardInfo.getCardType() == CardInfo.CardType.CardTypeNormal
      ? "01" : "02");
    cardObj.addProperty("expiredDate", cardInfo.getExpiredDate());
    cardObj.addProperty("cvv2", cardInfo.getCvv2());
    return cardObj;
  }
}
