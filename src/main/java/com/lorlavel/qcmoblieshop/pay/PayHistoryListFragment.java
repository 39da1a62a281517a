/*
 * Payment-record list on the base pay-history fragment. It styles the swipe-refresh view and
 * requests the first page after the view is created. It also titles the action bar, wires the back
 * button, and reapplies the global configuration on each resume.
 */
package com.lorlavel.qcmoblieshop.pay;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lorlavel.qclibrary.activity.pay.QCUserPayHistorysFragment;
import com.lorlavel.qclibrary.utils.QCKeyboradUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;

public class PayHistoryListFragment extends QCUserPayHistorysFragment{

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
        simlpeActionBar.titleView.setText("支付记录");
        //简单的后退
        simlpeActionBar.leftBtn.setImageDrawable(QCStateDrawableUtils.newSelector(mActivity, R.mipmap.base_actionbar_back_normal, R.mipmap.base_actionbar_back_pressed));
        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden before popping so it is not left open over the previous
                // screen.
                QCKeyboradUtils.hideSoftKeyInputCurrentFocus(mActivity);
                mActivity.getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshView.setProgressBackgroundColor(R.color.base_swipe_color);
        mSwipeRefreshView.setColorSchemeColors(Color.WHITE);
        //去请求数据
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                queryFirstPageFromServer();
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

}
