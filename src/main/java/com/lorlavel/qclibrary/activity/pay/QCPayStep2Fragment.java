/*
 * Base for the second payment step, where the user enters a six-character SMS code for the payment
 * order id passed in the fragment arguments. When the view is built, the resend button is disabled
 * and a Handler-driven countdown re-enables it after about a minute. A successful resend request
 * restarts that countdown. The pay button validates the code and sends it with the order id.
 * Success shows a dialog whose button closes the activity with RESULT_OK; failure shows an error
 * dialog and leaves the user on this screen to try again.
 */
package com.lorlavel.qclibrary.activity.pay;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.pay.QCServerPayConnect;
import com.lorlavel.qclibrary.server.pay.QCServerPaySendMSRequest;
import com.lorlavel.qclibrary.server.pay.QCServerPayStep2Request;
import com.lorlavel.qclibrary.server.pay.QCServerPayStep2Response;
import com.lorlavel.qclibrary.utils.QCKeyboradUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

/**
 * 用来呈现支付中的<code>Fragment</code>
 */
public abstract class QCPayStep2Fragment extends QCBaseFragment {

    //全局输入值
    private String payOrderId; //支付订单Id

    //全局View
    private int currentCount; //当前计数
    protected MaterialEditText mEditMsgCode; //短信验证码
    protected Button mBtnResend; //重新发送
    protected Button mBtnPay; //支付
    /**
     * Created in initViews after the button it updates exists; a Handler built this way is bound
     * to the looper of the thread that builds the view.
     */
    private CountHandler countHandler; //计数工具

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.pay_step2_main, null);
        // Requires arguments to be set; if the key is absent, getString gives null and that null
        // is sent in both requests.
        payOrderId= getArguments().getString("payOrderId");
        initViews();
        return mContentView;
    }


    /**
     * 全局View初始化
     */
    private void initViews() {
        initTopBar();
        initContentView();
        // The handler is created after initContentView because its messages change mBtnResend, and
        // before startToCount, which posts the first message.
        countHandler=new CountHandler();
        startToCount();
    }

    /**
     * 初始化整体布局View
     */
    private void initContentView(){
        mEditMsgCode = (MaterialEditText) mContentView.findViewById(R.id.pay_step2_msg);
        mEditMsgCode.addValidator(new METValidator("验证码格式有误") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // The code must be exactly six characters after trimming.
                return text.toString().trim().length()==6?true:false;
            }
        });

        mBtnResend=(Button) mContentView.findViewById(R.id.pay_step2_resend);
        mBtnResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reachable only while the button is enabled, which the countdown withholds until
                // it ends.
                resendMsgFromServer();
            }
        });

        mBtnPay=(Button) mContentView.findViewById(R.id.pay_step2_pay);
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput())
                    payStep2FromServer();
            }
        });

        setMatrialEditTextProperties(mEditMsgCode);
    }


    /**
     * 初始化ActionBar
     */
    private void initTopBar(){
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar)
                mContentView.findViewById(R.id.base_topbar);
        qcDefaultOptionsMenuCreated(simlpeActionBar);
    }

    /**
     * 设置MatrialEditText的公共配置
     */
    protected void setMatrialEditTextProperties(MaterialEditText editText) {
        editText.setUnderlineColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_NORMAL);
        editText.setPrimaryColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_EDITING);
        editText.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        editText.setHelperTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        editText.setFloatingLabelTextSize(25);
    }

    private class CountHandler extends Handler{
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Each message takes one off the count. startToCount sends the first message at once,
            // so 59 shows immediately, then the count drops by one per second until it reaches 0
            // about 59 seconds later. At 0 the label resets and the button is enabled instead of
            // another message being posted.
            currentCount--;
            mBtnResend.setText(currentCount+"秒后可以重新发送");
            if (currentCount<=0) {
                mBtnResend.setText("重新发送");
                mBtnResend.setEnabled(true);
            } else
                countHandler.sendMessageDelayed(Message.obtain(),1000);
        }
    }

    /**
     * 开始计时
     */
    private void startToCount(){
        // Disabling the button first keeps a resend tap from arriving while the count runs.
        mBtnResend.setEnabled(false);
        currentCount=60;
        countHandler.sendMessage(Message.obtain());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown updates this view's button, so it stops with the view.
        countHandler.removeCallbacksAndMessages(null);
    }

    /**
     * 验证填入字符是否合法
     * @return  如果合法，返回true,如果不合法，返回false
     */
    private boolean validateInput(){
       return mEditMsgCode.validate();
    }

    /**
     * 重新发送信息
     */
    protected void resendMsgFromServer() {
        final KProgressHUD progressHUD = getDefaultProgressHUD();
        QCServerPaySendMSRequest request = new QCServerPaySendMSRequest();
        request.payOrderId =payOrderId;
        QCServerPayConnect.reSendMessage(mActivity, request, new QCServerConnectFinishedListener<QCServerBaseResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerBaseResponse qcServerResponseBase) {
                // On failure the countdown is not restarted and the button stays enabled, so the
                // user can retry at once.
                progressHUD.dismiss();
                if (qcServerResponseBase.mErrorMsg.isSuccess) {
                    showSnackBarMsg("发送验证码成功，请查看您的短信");
                    startToCount();
                } else {
                    showSnackBarMsg("请求失败！" + qcServerResponseBase.mErrorMsg.errorMsg);
                }
            }
        });
    }


    /**
     * 向服务器发送所填入的验证码
     */
    protected void payStep2FromServer(){
        final KProgressHUD progressHUD = getDefaultProgressHUD();
        QCServerPayStep2Request request=new QCServerPayStep2Request();
        request.payOrderId=payOrderId;
        // Sent trimmed, as the validator checks it.
        request.verifyCode=mEditMsgCode.getText().toString().trim();

        // The HUD is closed on either outcome; only success leads to the dialog that ends the
        // activity.
        QCServerPayConnect.payStep2(mActivity, request, new QCServerConnectFinishedListener<QCServerPayStep2Response>() {
            @Override
            public void qcServerConntectedListener(QCServerPayStep2Response qcServerResponseBase) {
                progressHUD.dismiss();
                if (qcServerResponseBase.mErrorMsg.isSuccess) {
                    showSuccess();
                } else {
                    showError("操作失败！\n" + qcServerResponseBase.mErrorMsg.errorMsg);
                }
            }
        });
    }


    /**
     * 错误信息
     * @param msg   错误信息
     */
    private void showError(String msg) {
        // Back presses and outside taps cannot dismiss it, so the positive button closes it; this
        // screen then stays as it was for another code.
        new MaterialDialog.Builder(mActivity)
                .title("温馨提示")
                .content(msg)
                .contentColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL)
                .positiveText("确定")
                .cancelable(false)
                .show();
    }

    /**
     * 成功后显示
     */
    private void showSuccess() {
        // Not cancelable, so the positive button, which calls skipToBack, is the only way out.
        new MaterialDialog.Builder(mActivity)
                .title("温馨提示")
                .content("您已经成功支付")
                .positiveText("确定")
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        skipToBack();
                    }
                })
                .cancelable(false)
                .show();
    }

    /**
     * 返回上一级
     */
    private void skipToBack(){
        // The keyboard is hidden before finishing, while the activity still has a focused view.
        QCKeyboradUtils.hideSoftKeyInputCurrentFocus(mActivity);
        // Reached only from the success dialog, so the caller is told the payment went through.
        mActivity.setResult(Activity.RESULT_OK);
        mActivity.finish();
    }

    /**
     * 默认TopBar创建出来
     *
     * @param simlpeActionBar QCSimpleActionBar
     */
    protected abstract void qcDefaultOptionsMenuCreated(final QCSimlpeActionBar simlpeActionBar);


}
