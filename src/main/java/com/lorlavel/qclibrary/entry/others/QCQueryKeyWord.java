/*
 * Holds a search keyword with id, title and code, and defines equality so that keywords with the
 * same code and id count as the same, for example in sets or maps.
 */
package com.lorlavel.qclibrary.entry.others;

import java.io.Serializable;

/**
 *  查询关键字
 *
 */

public class QCQueryKeyWord implements Serializable {
    //关键字ID
    private String keyWordId = "";
    //关键字名称
    private String keyWordTitle = "";
    //关键字编码
    private String keyWordCode = "";

    public String getKeyWordId() {
        return keyWordId;
    }

    public void setKeyWordId(String keyWordId) {
        this.keyWordId = keyWordId;
    }

    public String getKeyWordTitle() {
        return keyWordTitle;
    }

    public void setKeyWordTitle(String keyWordTitle) {
        this.keyWordTitle = keyWordTitle;
    }

    public String getKeyWordCode() {
        return keyWordCode;
    }

    public void setKeyWordCode(String keyWordCode) {
        this.keyWordCode = keyWordCode;
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so equals(null) returns false before any field is read.
        if (!(o instanceof QCQueryKeyWord)) {
            return false;
        }
        QCQueryKeyWord otherWord = (QCQueryKeyWord)o;
        // Only the code and ID are compared; the title plays no part in equality or in hashCode.
        return otherWord.getKeyWordCode().equals(getKeyWordCode()) && otherWord.getKeyWordId().equals(getKeyWordId());
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal keywords always share a
        // hash. A null code or id set through the setters makes this throw, as it does equals.
        return 31 * getKeyWordCode().hashCode() + getKeyWordId().hashCode();
    }
}
