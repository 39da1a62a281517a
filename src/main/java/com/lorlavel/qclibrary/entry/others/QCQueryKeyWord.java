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
        // Casts without a type check, so a different class throws ClassCastException and null
        // throws NullPointerException.
        QCQueryKeyWord otherWord = (QCQueryKeyWord)o;
        // Only the code and ID are compared; the title plays no part in equality. hashCode is not
        // overridden, so hash-based collections may treat equal words as different.
        return otherWord.getKeyWordCode().equals(getKeyWordCode()) && otherWord.getKeyWordId().equals(getKeyWordId());
    }
}
