/*
 * Pair of bank name and code fixed by the constructor. With no setters the values never change
 * afterwards, and a null is stored as given.
 */
package com.lorlavel.qclibrary.entry.bank;

/**
 * 银行信息：名称及银行编码
 */
public class BankInfo {
    private String bankName; // 银行名称
    private String bankCode; // 银行编码

    public BankInfo(String bankName, String bankCode) {
        this.bankName = bankName;
        this.bankCode = bankCode;
    }

    public String getBankName() {
        return bankName;
    }

    public String getBankCode() {
        return bankCode;
    }
}
