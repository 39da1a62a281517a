/*
 * Parses server replies whose top-level JSON holds Base64-encoded errorInfo and msgBody strings.
 * decodeBase64 decodes both and parses them back into one JsonObject, then parseErrorMsg fills
 * mErrorMsg from errorInfo. Subclasses call these two in that order and read msgBody only when
 * isSuccess is set. parseJson runs just the two steps for replies whose body is not read.
 */
package com.lorlavel.qclibrary.server.base;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lorlavel.qclibrary.utils.QCBase64Utils;

import java.text.DateFormat;

/**
 * Function :响应基类
 */
public class QCServerBaseResponse {

    public QCServerErrorMsg mErrorMsg;
    protected static final String RESPONSE_MSGBODY_KEY = "msgBody";
    protected static final String RESPONSE_ERROR_KEY = "errorInfo";

    private Gson gson;

    public Gson getGson() {
        if (gson == null) {
            gson = new GsonBuilder().serializeNulls().setDateFormat(DateFormat.LONG)
                    .setPrettyPrinting().create();
        }
        return gson;
    }

    /**
     * Expects the object returned by decodeBase64; a missing errorInfo, errorCode or errorMsg
     * throws.
     */
    public void parseErrorMsg(JsonObject totalJsonObject) {

        JsonObject msgJsonObj = totalJsonObject.getAsJsonObject(RESPONSE_ERROR_KEY);
        mErrorMsg = new QCServerErrorMsg();
        mErrorMsg.errorCode = msgJsonObj.get("errorCode").getAsInt();
        // For code 601 the raw errorMsg element, which may be an object or array, goes to
        // extraInfo and errorMsg stays empty; any other code reads errorMsg as a string.
        switch (mErrorMsg.errorCode) {
            case 601:
                // 此错误码的 errorMsg 原样保存为附加信息
                mErrorMsg.extraInfo = msgJsonObj.get("errorMsg");

                break;
            default:
                mErrorMsg.errorMsg = msgJsonObj.get("errorMsg").getAsString();
                break;
        }

        // Only code 0 counts as success, e.g. errorCode 601 gives isSuccess false.
        mErrorMsg.isSuccess = (mErrorMsg.errorCode == 0);


    }


    /**
     * Unlike the static helper in QCServerBaseConvert, this one has no Java null check, so a key
     * missing from the object throws here.
     */
    protected String getCheckedString(JsonElement jsonElement) {
        String value = "";
        if (!jsonElement.isJsonNull() && !jsonElement.getAsString().isEmpty() && !jsonElement.getAsString().equalsIgnoreCase("null")) {
            value = jsonElement.getAsString();
        }
        return value;
    }

    /**
     * Returns a failure value with code 0 and empty text, so code 0 alone does not mean success
     * here.
     */
    public static QCServerErrorMsg getInitErrorMsg() {
        QCServerErrorMsg serverErrorMsg = new QCServerErrorMsg();
        serverErrorMsg.isSuccess = false;
        serverErrorMsg.errorMsg = "";
        return serverErrorMsg;
    }

    public static class QCServerErrorMsg {
        public int errorCode = 0;
        public String errorMsg = "";
        public boolean isSuccess = false;
        /**
         * Set only for code 601, where it holds the raw JsonElement.
         */
        public Object extraInfo ;

        @Override
        public String toString() {
            return "QCServerErrorMsg{" +
                    "errorCode=" + errorCode +
                    ", errorMsg='" + errorMsg + '\'' +
                    ", isSuccess=" + isSuccess +
                    '}';
        }
    }

    /**
     * Both fields must be JSON strings holding Base64 text that decodes to JSON; the result keeps
     * the parsed trees under the same two keys.
     */
    public static JsonObject decodeBase64(String totalJson) {
        JsonParser jsonParser = new JsonParser();
        JsonObject jsonObject = jsonParser.parse(totalJson).getAsJsonObject();
        String errorInfo = QCBase64Utils.decode(jsonObject.get(QCServerBaseResponse.RESPONSE_ERROR_KEY).getAsString());
        String msgInfo = QCBase64Utils.decode(jsonObject.get(QCServerBaseResponse.RESPONSE_MSGBODY_KEY).getAsString());

        JsonObject decodedJsonObject = new JsonObject();
        decodedJsonObject.add(QCServerBaseResponse.RESPONSE_ERROR_KEY, jsonParser.parse(errorInfo));
        decodedJsonObject.add(QCServerBaseResponse.RESPONSE_MSGBODY_KEY, jsonParser.parse(msgInfo));
        return decodedJsonObject;

    }

    public static QCServerBaseResponse parseJson(String totalJson) {

        QCServerBaseResponse response = new QCServerBaseResponse();
        JsonObject totalJsonObject = decodeBase64(totalJson);
        response.parseErrorMsg(totalJsonObject);
        return response;
    }
}
