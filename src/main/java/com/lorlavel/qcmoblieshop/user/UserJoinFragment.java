/*
 * Registration screen built on the library's join fragment. After the base view setup it restyles
 * the resend and join buttons as white text on the action bar color. It fills the default action
 * bar with a title and a back button that pops the fragment back stack, and it reapplies the
 * global config on every resume.
 */
package com.lorlavel.qcmoblieshop.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lorlavel.qclibrary.activity.join.QCJoinUsFragment;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;

/**
 * 用户注册
 */
public class UserJoinFragment extends QCJoinUsFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The button fields are used right after this call, so the base setup must run first.
        super.onViewCreated(view, savedInstanceState);
        mResendBtn.setTextColor(Color.WHITE);
        mJoinBtn.setTextColor(Color.WHITE);
        mResendBtn.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
        mJoinBtn.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
    }

    @Override
    protected View qcGetCustomOptionsMenu() {
        return null;
    }

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
        simlpeActionBar.titleView.setText("用户注册");
        simlpeActionBar.leftBtn.setImageDrawable(QCStateDrawableUtils.newSelector(mActivity, R.mipmap.base_actionbar_back_normal,
               R.mipmap.base_actionbar_back_pressed));
        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Popping the activity's fragment back stack returns to whichever screen added
                // this fragment.
                UserJoinFragment.this.mActivity.getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The config is reapplied on each resume, not just at creation, so it holds again after
        // returning from another screen.
        GlobalConfigFactory.config(mActivity);
    }
}
