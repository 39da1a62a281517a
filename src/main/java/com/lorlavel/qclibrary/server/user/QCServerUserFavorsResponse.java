/*
 * Parses the server's reply listing a user's favorite products. parseResponse Base64-decodes the
 * reply into a JSON object and reads its error status into mErrorMsg. Only on success does it
 * convert the msgBody array into QCProduct objects stored in mFavorProducts.
 */
package com.lorlavel.qclibrary.server.user;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.product.QCProductConvert;
import com.lorlavel.qclibrary.utils.QCLogUtils;

import java.util.ArrayList;

/**
 * 用户收藏信息
 */
public class QCServerUserFavorsResponse extends QCServerBaseResponse {

    public ArrayList<QCProduct> mFavorProducts;

    public static QCServerUserFavorsResponse parseResponse(String totalJson) {
        QCLogUtils.logError("QCServerUserFavorsResponse", "开始解析了\n");

        QCServerUserFavorsResponse reponse = new QCServerUserFavorsResponse();

        JsonObject totalMsg = decodeBase64(totalJson);

        reponse.parseErrorMsg(totalMsg);

        // On failure mFavorProducts stays null, so callers must check mErrorMsg.isSuccess before
        // reading it.
        if (reponse.mErrorMsg.isSuccess) {
            JsonArray favors = totalMsg.getAsJsonArray("msgBody");
            reponse.mFavorProducts = QCProductConvert.convertToPojo(favors);
        }

        return reponse;
    }
}
