package com.lorlavel.qclibrary.common;

import android.app.Activity;

/**
 * 所有Activity的基类，保留系统ActionBar
 */
public class QCBaseActivity extends Activity {
}
