package com.lorlavel.qclibrary.activity.address;

/**
 * 地址用处理的一些常量
 */

public class QCAddressConstraints {

    /**
     * 通知列表进行更新操作
     */
    public static final String QC_INTENT_ADDRESS_MODIFY = "addressModify" ;
}
