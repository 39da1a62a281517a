/*
 * Parses the reply to the keyword list query. decodeBase64 turns the reply text into a JsonObject
 * and parseErrorMsg fills mErrorMsg. Only on success is the msgBody array mapped into
 * QCQueryKeyWord objects with an id, a title and a code.
 */
package com.lorlavel.qclibrary.server.product;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lorlavel.qclibrary.entry.others.QCQueryKeyWord;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;

import java.util.ArrayList;

/**
 * 查询搜索关键字的相应类
 */
public class QCServerProductKeywordsQueryResponse extends QCServerBaseResponse {
    /**
     * Stays null unless the reply reports success; after a success it holds a list, which is empty
     * when msgBody has no items.
     */
    public ArrayList<QCQueryKeyWord> mKeywords;

    /**
     * 根据返回结果构造关键字列表信息
     *
     * @param totalJson
     * @return
     */
    public static QCServerProductKeywordsQueryResponse parseResponse(String totalJson) {
        QCServerProductKeywordsQueryResponse response = new QCServerProductKeywordsQueryResponse();
        JsonObject totalJsonObject = decodeBase64(totalJson);
        response.parseErrorMsg(totalJsonObject);
        if (response.mErrorMsg.isSuccess) {
            // msgBody must be a JSON array here, since getAsJsonArray casts the member to that
            // type.
            JsonArray keywordsJson = totalJsonObject.getAsJsonArray("msgBody");
            response.mKeywords = response.parseKeyWords(keywordsJson);
        }

        return response;
    }

    /**
     * 解析JSON对象中的的keyword对象
     *
     * @param keywordsJson
     */
    private ArrayList<QCQueryKeyWord> parseKeyWords(JsonArray keywordsJson) {
        // keyId maps to the id, keyTitle to the title and keyCode to the code, kept in array
        // order, so two keyword objects give a list of two. Each element must be a JSON object.
        ArrayList<QCQueryKeyWord> keyWords = new ArrayList<QCQueryKeyWord>();

        if (!keywordsJson.isJsonNull() && keywordsJson.size() > 0) {
            for (JsonElement keywordElement : keywordsJson) {
                JsonObject jsonObject = keywordElement.getAsJsonObject();
                QCQueryKeyWord keyWord = new QCQueryKeyWord();
                keyWord.setKeyWordId(getCheckedString(jsonObject.get("keyId")));
                keyWord.setKeyWordTitle(getCheckedString(jsonObject.get("keyTitle")));
                keyWord.setKeyWordCode(getCheckedString(jsonObject.get("keyCode")));

                keyWords.add(keyWord);
            }
        }

        return keyWords;
    }
}
