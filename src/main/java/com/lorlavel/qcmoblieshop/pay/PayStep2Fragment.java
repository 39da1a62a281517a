/*
 * Verification-code step of payment on the base step-two fragment. It titles the action bar,
 * colours the resend and pay buttons with the base action-bar colours, and reapplies the global
 * configuration on each resume.
 */
package com.lorlavel.qcmoblieshop.pay;

import android.os.Bundle;
import android.view.View;

import com.lorlavel.qclibrary.activity.pay.QCPayStep2Fragment;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.utils.QCKeyboradUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;

public class PayStep2Fragment extends QCPayStep2Fragment {

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
        simlpeActionBar.titleView.setText("验证码");
        //简单的后退
        simlpeActionBar.leftBtn.setImageDrawable(QCStateDrawableUtils.newSelector(mActivity,R.mipmap.base_actionbar_back_normal,R.mipmap.base_actionbar_back_pressed));
        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping returns to step one, because PayActivity puts each step on the back
                // stack; the keyboard is hidden first so it does not stay open over that screen.
                QCKeyboradUtils.hideSoftKeyInputCurrentFocus(mActivity);
                mActivity.getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected View qcGetCustomOptionsMenu() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalConfigFactory.config(mActivity);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Styled only after super.onViewCreated has run, the same order the other fragments here
        // follow.
        mBtnResend.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
        mBtnResend.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_TITLE);
        mBtnPay.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_TITLE);
        mBtnPay.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
    }
}
