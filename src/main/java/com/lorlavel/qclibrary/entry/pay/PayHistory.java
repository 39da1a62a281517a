/*
 * Holds one transaction record: payment and order numbers, bank name and card number, amount,
 * available balance, status, time and a remark. The nested PayStatus enum converts between
 * two-character status codes and its constants in both directions. The two directions are not
 * exact inverses: PayStatusNone has no code of its own and is written as "03", which reads back as
 * PayStatusFail.
 */
package com.lorlavel.qclibrary.entry.pay;

import java.io.Serializable;

/**
 * 交易记录
 *
 */

public class PayHistory implements Serializable{

    //支付单号
    private String payOrderId = "";
    //平台订单号
    private String orderId = "";
    //银行名称(中国银行etc)
    private String bankName = "";
    //银行帐号
    private String bankCardNo = "";
    //交易金额
    private double tranAmount;
    //账户可用余额
    private double avlAmount;
    //交易状态
    private PayStatus tranState = PayStatus.PayStatusNone;
    //交易时间
    private String merTranTime = "";
    //附属说明
    private String remark = "";

    public String getPayOrderId() {
        return payOrderId;
    }

    public void setPayOrderId(String payOrderId) {
        this.payOrderId = payOrderId;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankCardNo() {
        return bankCardNo;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public double getTranAmount() {
        return tranAmount;
    }

    public void setTranAmount(double tranAmount) {
        this.tranAmount = tranAmount;
    }

    public PayStatus getTranState() {
        return tranState;
    }

    /**
     * Nothing stops a null here, and getTranState would then return null.
     */
    public void setTranState(PayStatus tranState) {
        this.tranState = tranState;
    }

    public double getAvlAmount() {
        return avlAmount;
    }

    public void setAvlAmount(double avlAmount) {
        this.avlAmount = avlAmount;
    }

    public String getMerTranTime() {
        return merTranTime;
    }

    public void setMerTranTime(String merTranTime) {
        this.merTranTime = merTranTime;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * 充值状态
     */
    public enum PayStatus {
        /**
         * The default for a new record and the result for any unrecognised code.
         */
        PayStatusNone,
        PayStatusSuccess,//充值成功
        PayStatusDealing,//充值中
        PayStatusReceived,
        PayStatusFail;//充值失败

        /**
         * 将状态代码转换为支付状态
         * @param status
         * @return
         */
        public static PayStatus convertToStatus(String status) {
            // Anything other than the four codes, including null, leaves the default
            // PayStatusNone.
            PayStatus payStatus = PayStatus.PayStatusNone;
            // Calling equals on the literal keeps a null status from throwing. The checks are
            // independent ifs, but at most one can match because the codes differ.
            if ("00".equals(status)) {
                payStatus = PayStatus.PayStatusSuccess;
            }
            if ("01".equals(status)) {
                payStatus = PayStatus.PayStatusDealing;
            }
            if ("02".equals(status)) {
                payStatus = PayStatus.PayStatusReceived;
            }
            if ("03".equals(status)) {
                payStatus = PayStatus.PayStatusFail;
            }
            return payStatus;
        }

        /**
         * 获取支付状态代码
         *
         * @return
         */
        public String getPayStatusDesc() {
            // PayStatusNone has no case and keeps this default. Example:
            // PayStatusReceived.getPayStatusDesc() gives "02", and convertToStatus("02") gives
            // PayStatusReceived back.
            String payDesc = "03";
            switch (this) {
                case PayStatusSuccess:
                    payDesc = "00";
                    break;
                case PayStatusDealing:
                    payDesc = "01";
                    break;
                case PayStatusReceived:
                    payDesc = "02";
                    break;
                case PayStatusFail:
                    payDesc = "03";
                    break;
            }
            return payDesc;
        }
    }
}
