/*
 * Hands a downloaded apk file to the system installer through a view intent.
 */
package com.lorlavel.qclibrary.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * apk安装工具类
 */
public class QCApkInstallUtils {

    /**
     * 调起系统安装界面安装已下载的apk
     */
    public static void installApkWithPath(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity context, such as the application, start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
