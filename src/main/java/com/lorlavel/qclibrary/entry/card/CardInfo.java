/*
 * Mutable holder of the card and cardholder details used for a payment. Every string starts empty
 * and the type starts as CardTypeNormal. Unlike the other entry classes it is not Serializable, so
 * it cannot be put in a Bundle with putSerializable.
 */
package com.lorlavel.qclibrary.entry.card;

/**
 * 支付用的银行卡信息
 */
public class CardInfo {
    private String cardNumber = ""; // 银行卡号
    private String userCardId = ""; // 身份证号
    private String userMobile = ""; // 预留手机号
    private String userName = ""; // 持卡人姓名
    private String bankCode = ""; // 银行编码
    /**
     * Like cvv2, this stays empty unless set; nothing in this class ties it to the card type.
     */
    private String expiredDate = ""; // 信用卡有效期
    private String cvv2 = ""; // 信用卡安全码
    /**
     * A card counts as CardTypeNormal until setCardType is called.
     */
    private CardType cardType = CardType.CardTypeNormal; // 卡类型

    public String getCardNumber() {
        return cardNumber;
    }

    public void setCardNumber(String cardNumber) {
        this.cardNumber = cardNumber;
    }

    public String getUserCardId() {
        return userCardId;
    }

    public void setUserCardId(String userCardId) {
        this.userCardId = userCardId;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public void setUserMobile(String userMobile) {
        this.userMobile = userMobile;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getBankCode() {
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public String getExpiredDate() {
        return expiredDate;
    }

    public void setExpiredDate(String expiredDate) {
        this.expiredDate = expiredDate;
    }

    public String getCvv2() {
        return cvv2;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public CardType getCardType() {
        return cardType;
    }

    public void setCardType(CardType cardType) {
        this.cardType = cardType;
    }

    /**
     * 卡类型：借记卡（"01"）、信用卡（"02"）
     */
    public enum CardType {
        /**
         * Declaration order fixes the ordinals: CardTypeNormal is 0 and CardTypeCredit is 1.
         */
        CardTypeNormal,
        CardTypeCredit
    }
}
