/*
 * Request body for the first payment step. It sends the amount as tranAmount and nests the card,
 * converted by QCBankCardConvert.convertCardToJson, under bankCard, then serializes the object and
 * Base64 encodes it.
 */
package com.lorlavel.qclibrary.server.pay;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.card.CardInfo;
import com.lorlavel.qclibrary.server.bankcard.QCBankCardConvert;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * 支付的第一步
 */
public class QCServerPayStep1Request extends QCServerBaseReqeust {
    /**
     * Sent as a JSON number exactly as held, with no rounding done here.
     */
    public double tranAmount;
    public CardInfo cardInfo;
    @Override
    public String getBodyMsgBody(Activity activity) {
        JsonObject msgObj = new JsonObject();
        msgObj.addProperty("tranAmount", tranAmount);
        msgObj.add("bankCard", QCBankCardConvert.convertCardToJson(cardInfo));
        return QCBase64Utils.encode(getGson().toJson(msgObj));
    }
}
