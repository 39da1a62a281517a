/*
 * Reads the installed app's versionCode from the package manager.
 */
package com.lorlavel.qclibrary.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用包信息工具类
 */
public class QCPackageUtils {

    /**
     * 当前安装的版本号（versionCode），取不到时返回0
     */
    public static int getVersionCode(Context context) {
        try {
            // Flags 0 asks only for basic package info, which includes versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}
