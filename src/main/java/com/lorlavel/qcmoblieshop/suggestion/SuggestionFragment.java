/*
 * Feedback screen built on QCSuggestFragment. After the base view is built, it styles the
 * inherited send button and input hint, sets the action bar title and back button, and applies
 * global config again on each resume. The back button hides the keyboard and pops the activity's
 * fragment back stack instead of finishing the activity.
 */
package com.lorlavel.qcmoblieshop.suggestion;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lorlavel.qclibrary.activity.suggest.QCSuggestFragment;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.utils.QCKeyboradUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;

/**
 * 意见反馈
 */
public class SuggestionFragment extends QCSuggestFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Styling comes after super.onViewCreated so it is applied on top of whatever the base
        // fragment set up.
        super.onViewCreated(view, savedInstanceState);
        mSendBtn.setTextColor(Color.WHITE);
        mSendBtn.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
        suggestionEditText.setHint("意见内容或者你希望有的食材，请尽量完善食材的规格、品牌等信息");
    }

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
        simlpeActionBar.titleView.setText("意见反馈");

        // 返回按钮
        simlpeActionBar.leftBtn.setImageDrawable(
                QCStateDrawableUtils.newSelector(mActivity,
                        R.mipmap.base_actionbar_back_normal,
                        R.mipmap.base_actionbar_back_pressed));

        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before popping so it is not left open over the screen
                // returned to; popBackStack does nothing if the back stack is empty.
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
        // Global config is applied again through the host mActivity on each resume.
        GlobalConfigFactory.config(mActivity);
    }
}
