/*
 * Gives converters a shared helper that reads a JSON element as text, turning absent, JSON null,
 * empty or literal "null" values into an empty string.
 */
package com.lorlavel.qclibrary.server.base;

import com.google.gson.JsonElement;

/**
 * Function :类型转化
 */
public class QCServerBaseConvert {

    /**
     * 取字符串值，空值或"null"时返回空串
     */
    protected static String getCheckedString(JsonElement jsonElement) {
        String value = "";
        // The match on "null" ignores case, so "NULL" also gives an empty string.
        if (jsonElement != null && !jsonElement.isJsonNull() && !jsonElement.getAsString().isEmpty() && !"null".equalsIgnoreCase(jsonElement.getAsString())) {
            value = jsonElement.getAsString();
        }
        return value;
    }
}
