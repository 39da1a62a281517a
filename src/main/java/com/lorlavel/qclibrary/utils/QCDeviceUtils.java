/*
 * Returns the phone's device id from TelephonyManager.
 */
package com.lorlavel.qclibrary.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 设备信息
 */
public class QCDeviceUtils {

    public static String getDeviceId(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // getDeviceId needs the READ_PHONE_STATE permission and can return null, for example on
        // devices without telephony.
        String imei = tm.getDeviceId();

        return imei;
    }
}
