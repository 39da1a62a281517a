/*
 * First payment step on top of the base step-one fragment. It reads the order from its arguments.
 * It checks that a bank has been chosen before asking the server for the first step, then hands
 * the resulting pay order id to PayActivity to show step two. Its back button asks for
 * confirmation and, on yes, cancels and closes the whole payment activity rather than popping a
 * fragment.
 */
package com.lorlavel.qcmoblieshop.pay;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorlavel.qclibrary.activity.pay.QCPayStep1Fragment;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.entry.order.QCOrder;
import com.lorlavel.qclibrary.utils.QCKeyboradUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;

public class PayStep1Fragment extends QCPayStep1Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must hold the "order" key set by PayActivity.skipToStep1Fragment; a
        // fragment created without arguments throws NullPointerException here.
        mOrder = (QCOrder) getArguments().getSerializable("order");
    }

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
        simlpeActionBar.titleView.setText("在线支付");
        //简单的后退
        simlpeActionBar.leftBtn.setImageDrawable(QCStateDrawableUtils.newSelector(mActivity,R.mipmap.base_actionbar_back_normal,R.mipmap.base_actionbar_back_pressed));
        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // Only the positive button has a callback, so choosing cancel leaves the user
                    // on this step.
                    new MaterialDialog.Builder(mActivity)
                            .title("友情提示")
                            .content("确定放弃本次支付？")
                            .contentColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY)
                            .positiveText("确定")
                            .positiveColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY)
                            .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                                   skipToBack();
                                }
                            }).negativeText("取消").negativeColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY).show();
            }
        });
    }
    private void skipToBack(){
        QCKeyboradUtils.hideSoftKeyInputCurrentFocus(mActivity);
        // RESULT_CANCELED reaches the activity that started payment for a result. The whole
        // activity is finished rather than a fragment popped, because this is the first step.
        mActivity.setResult(Activity.RESULT_CANCELED);
        mActivity.finish();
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
        mBtnPay.setTextColor(Color.WHITE);
        mBtnPay.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
    }

    @Override
    protected void validateAndSkip() {
        // With no bank chosen, the user gets a toast and nothing is sent; otherwise the step-one
        // request goes to the server.
        if(bankInfo == null){
            Toast.makeText(mActivity,"请选择银行",Toast.LENGTH_LONG).show();
            return;
        }
        payStep1FromServer();
    }

    /**
     * The cast assumes the host activity is PayActivity; any other host throws ClassCastException
     * here.
     */
    @Override
    protected void skipToStep2(String payOrderId) {
        ((PayActivity)mActivity).skipToStep2Fragment(payOrderId);
    }
}
