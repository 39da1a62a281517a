/*
 * Activity that, after the QCBaseActivity setup, only inflates the activities_main layout.
 */
package com.lorlavel.qcmoblieshop;

import android.os.Bundle;

import com.lorlavel.qclibrary.common.QCBaseActivity;

public class MainActivity extends QCBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activities_main);
    }
}
