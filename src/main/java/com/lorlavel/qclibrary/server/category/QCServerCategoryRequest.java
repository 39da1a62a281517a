/*
 * Builds the category query body: a JSON object with a numeric queryType, Base64-encoded with the
 * inherited Gson.
 */
package com.lorlavel.qclibrary.server.category;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.server.base.QCServerBaseReqeust;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

/**
 * Function :请求类别，只有一种类型，即全部
 */
public class QCServerCategoryRequest extends QCServerBaseReqeust {


    /**
     * The enum has a single constant, so this is the only query type sent.
     */
    public QCServerCategoryQueryType mQueryType = QCServerCategoryQueryType.QCServerCategoryQueryType3Level;

    public QCServerCategoryRequest() {
    }

    public String getBodyMsgBody(Activity activity) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("queryType", mQueryType.getValue());
        return QCBase64Utils.encode(getGson().toJson(jsonObject));
    }

    public enum QCServerCategoryQueryType {
        QCServerCategoryQueryType3Level;

        /**
         * Maps a constant to its wire code, e.g. QCServerCategoryQueryType3Level gives 100; the
         * starting 0 is never returned for that constant.
         */
        public int getValue() {
            int result = 0;
            switch (this) {
                case QCServerCategoryQueryType3Level:
                    result = 100;
            }
            return result;
        }
    }


}
