/*
 * Mutable key and value strings for one product attribute, both empty until set. Being
 * Serializable, it can go through Intent or Bundle extras.
 */
package com.lorlavel.qclibrary.entry.product;

import java.io.Serializable;

/**
 * 商品参数：参数名与参数值
 */
public class QCProductParameter implements Serializable {
    private String parameterKey = ""; // 参数名
    private String parameterValue = ""; // 参数值

    public String getParameterKey() {
        return parameterKey;
    }

    public void setParameterKey(String parameterKey) {
        this.parameterKey = parameterKey;
    }

    public String getParameterValue() {
        return parameterValue;
    }

    public void setParameterValue(String parameterValue) {
        this.parameterValue = parameterValue;
    }
}
