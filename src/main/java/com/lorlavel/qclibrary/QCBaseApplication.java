/*
 * Registers the app's base application class, which initializes FileDownloader with this context
 * once at startup.
 */
package com.lorlavel.qclibrary;

import android.app.Application;

import com.liulishuo.filedownloader.FileDownloader;

public class QCBaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        FileDownloader.init(this);
    }
}
