/*
 * Stores one message string in SharedPreferences under a hashed key, with no in-memory cache.
 * Reads fall back to a built-in default message while nothing is stored under the key.
 */
package com.lorlavel.qclibrary.data;

import android.content.Context;

import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;

public class QCOrderTimeLimitStore extends QCBaseDataStore {

    public static void resetOrderTimeLimitMsg(Context context ,String msg){
        QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), msg);
    }

    public static String getOrderTimeLimitMsg(Context context){
        // Each call reads storage afresh, so a reset is seen by the very next read.
        String msg = QCSharedPreferenceUtils.getValueOfSharedPreferences(context, getDataKey(),
                "   尊敬的客户，请您于晚上11点之间完成下单！   ");

        return msg ;
    }

    private static String getDataKey(){
        return QCMD5Utils.md5("OrderTimeLimit_store");
    }

}
