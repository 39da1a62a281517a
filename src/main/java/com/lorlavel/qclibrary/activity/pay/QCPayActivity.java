/*
 * Payment screen activity; it adds only a public field for the fragment container id.
 */
package com.lorlavel.qclibrary.activity.pay;

import com.lorlavel.qclibrary.common.QCBaseActivity;

public class QCPayActivity extends QCBaseActivity {
    public int mFragmentContainerId; //Fragment的容器
}
