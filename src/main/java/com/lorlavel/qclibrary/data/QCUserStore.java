/*
 * Holds the signed-in user in a static field, saved to and read back from shared preferences under
 * a hashed key; clearUser empties both.
 */
package com.lorlavel.qclibrary.data;

import android.content.Context;

import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;

public class QCUserStore extends QCBaseDataStore {

    private static QCUser mUser;

    public static void resetUserInfo(Context context, QCUser user) {
        mUser = user;
        QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), mUser);
    }

    public static QCUser getUserInfo(Context context) {
        if (mUser == null) {
            // With no stored user the null default comes back and mUser stays null, so the next
            // call reads preferences again.
            QCUser userTemp = null;
            mUser = QCSharedPreferenceUtils.getValueOfSharedPreferences(context, getDataKey(), userTemp);
        }
        return mUser;
    }

    private static String getDataKey() {
        return QCMD5Utils.md5("userInfo");
    }

    /**
     * 登出用户
     * @param context
     */
    public static void clearUser(Context context) {
        mUser = null;
        QCSharedPreferenceUtils.addToSharedPreferences(context, getDataKey(), null);
    }
}
