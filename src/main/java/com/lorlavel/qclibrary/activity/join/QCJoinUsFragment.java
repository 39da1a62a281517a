/*
 * Runs a registration screen that collects a phone number, SMS code, password and password
 * confirmation, requests a code from the server and submits the sign-up. The resend button sends
 * the phone text in a code request. On success, startToCountSecond disables the button and a
 * TimerHandler counts the shared countTotal down once per second until the button is re-enabled.
 * The join button runs validateNow, which copies the trimmed field text into private fields and
 * checks it. Only then does joinInFromServer send those copies, with the password MD5-hashed. On
 * success the user is stored locally and the back stack is popped. Subclasses supply the action
 * bar setup.
 */
package com.lorlavel.qclibrary.activity.join;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.other.QCServerOtherConnect;
import com.lorlavel.qclibrary.server.other.QCServerOtherVertifyCodeRequest;
import com.lorlavel.qclibrary.server.user.QCServerUserConnect;
import com.lorlavel.qclibrary.server.user.QCServerUserJoinRequest;
import com.lorlavel.qclibrary.server.user.QCServerUserResponse;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

/**
 * 注册
 */
public abstract class QCJoinUsFragment extends QCBaseFragment {

    /**
     * Eleven digits starting with 13x, 15x (any digit but 4) or 180/185–189; for example
     * 13812345678 matches.
     */
    protected static String REGEX_MOBILE_NUMBER = "^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
    /**
     * Six to thirty letters, digits, spaces, underscores or hyphens; input is trimmed first, so
     * edge spaces do not count.
     */
    protected static String REGEX_PASSWORD = "^[A-Za-z0-9 _-]{6,30}$";
    /**
     * String.matches needs the whole input to match, so this means exactly six digits.
     */
    protected static String REGEX_VERTIFY_CODE = "[0-9]{6}";

    protected MaterialEditText mPhoneEditText, mVertifyCodeEditText, mPasswordEditText,
            mPasswordAgainEditText;
    protected Button mJoinBtn, mResendBtn;

    /**
     * Filled by validateNow and read by joinInFromServer, so validation must run before each join
     * request.
     */
    private String phoneNumber = "", password = "", passwordAgain = "", vertifyCode = "";

    /**
     * Button label restored when the countdown reaches zero.
     */
    protected static String JOIN_MESSAGE_SEND = "发送验证码";
    TimerHandler timerHandler;
    /**
     * Seconds left before the resend button is enabled again; reset to 60 on each successful code
     * request.
     */
    int countTotal = 60;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.user_joinus_main, null);
        initViews();
        return mContentView;
    }

    private void initViews() {
        mPhoneEditText = (MaterialEditText) mContentView.findViewById(R.id.user_join_phone);
        setMatrialEditTextProperties(mPhoneEditText);
        // The validators run when validateNow calls validate(), which shows the message under the
        // field on failure.
        mPhoneEditText.addValidator(new METValidator("手机号码输入格式有误") {
            @Override
            public boolean isValid(CharSequence charSequence, boolean isEmpty) {
                // Trimmed first, so " 13812345678 " also passes.
                return charSequence.toString().trim().matches(REGEX_MOBILE_NUMBER);
            }
        });

        mPasswordEditText = (MaterialEditText) mContentView.findViewById(R.id.user_join_password);
        setMatrialEditTextProperties(mPasswordEditText);
        mPasswordEditText.addValidator(new METValidator("密码输入格式有误") {
            @Override
            public boolean isValid(CharSequence charSequence, boolean isEmpty) {
                return charSequence.toString().trim().matches(REGEX_PASSWORD);
            }
        });

        mPasswordAgainEditText = (MaterialEditText) mContentView.findViewById(R.id.user_join_password_again);
        setMatrialEditTextProperties(mPasswordAgainEditText);
        // Checks format only; whether the two passwords are equal is checked in validateNow.
        mPasswordAgainEditText.addValidator(new METValidator("密码输入格式有误") {
            @Override
            public boolean isValid(CharSequence charSequence, boolean isEmpty) {
                return charSequence.toString().trim().matches(REGEX_PASSWORD);
            }
        });

        mVertifyCodeEditText = (MaterialEditText) mContentView.findViewById(R.id.user_join_vertifycode);
        setMatrialEditTextProperties(mVertifyCodeEditText);
        mVertifyCodeEditText.addValidator(new METValidator("验证码格式有误") {
            @Override
            public boolean isValid(CharSequence charSequence, boolean isEmpty) {
                return charSequence.toString().trim().matches(REGEX_VERTIFY_CODE);
            }
        });

        mJoinBtn = (Button) mContentView.findViewById(R.id.user_join_btn);
        mResendBtn = (Button) mContentView.findViewById(R.id.user_join_resend);
        mJoinBtn.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        mResendBtn.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        mJoinBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_SMALL);
        mResendBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_SMALL);

        mResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the trimmed phone text as entered.
                queryVertifyCodeFromServer();
            }
        });

        mJoinBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isValidate = validateNow();
                if (isValidate) {
                    joinInFromServer();
                }
            }
        });

        initTopBar();
    }

    private void initTopBar() {
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar);
        qcDefaultOptionsMenuCreated(simlpeActionBar);
    }

    protected boolean validateNow() {
        // Copies are taken here so the join request sends exactly the values that were just
        // validated.
        phoneNumber = mPhoneEditText.getText().toString().trim();
        password = mPasswordEditText.getText().toString().trim();
        passwordAgain = mPasswordAgainEditText.getText().toString().trim();
        vertifyCode = mVertifyCodeEditText.getText().toString().trim();

        // Each field is validated in its own statement, not inside one && chain, so every invalid
        // field shows its error at once.
        boolean isPhoneNumberValidated = mPhoneEditText.validate();
        boolean isPasswordValidated = mPasswordEditText.validate();
        boolean isPasswordAgainValidated = mPasswordAgainEditText.validate();
        boolean isVertifyCodeValidated = mVertifyCodeEditText.validate();
        boolean isPasswordEquals = password.equals(passwordAgain);

        // The mismatch message appears even when other fields also fail.
        if (!isPasswordEquals) {
            showSnackBarMsg("两次输入的密码不一致");
        }

        return isPhoneNumberValidated
                && isPasswordAgainValidated
                && isPasswordValidated
                && isVertifyCodeValidated
                && isPasswordEquals;
    }

    private void setMatrialEditTextProperties(MaterialEditText editText) {
        editText.setUnderlineColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_NORMAL);
        editText.setPrimaryColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_EDITING);
        editText.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        editText.setHelperTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        editText.setFloatingLabelTextSize(25);
    }

    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar actionBar);

    protected void queryVertifyCodeFromServer() {
        // The progress HUD is dismissed in the callback on both success and failure.
        final KProgressHUD progressHUD = getDefaultProgressHUD();
        QCServerOtherVertifyCodeRequest vertifyCodeRequest = new QCServerOtherVertifyCodeRequest();
        vertifyCodeRequest.phoneNumber = mPhoneEditText.getText().toString().trim();
        vertifyCodeRequest.vertifyCodeType = QCServerOtherVertifyCodeRequest.VertifyCodeType.VERTIFY_CODE_TYPE_JOININ;
        QCServerOtherConnect.queryVertifyCode(mActivity, vertifyCodeRequest, new QCServerConnectFinishedListener<QCServerBaseResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerBaseResponse response) {
                progressHUD.dismiss();
                if (response.mErrorMsg.isSuccess) {
                    // Only a successful request starts the countdown and disables the resend
                    // button.
                    startToCountSecond();
                    Toast.makeText(mActivity, "请求成功", Toast.LENGTH_SHORT).show();
                } else {
                    showSnackBarMsg("获取验证码失败");
                }
            }
        });
    }

    protected void joinInFromServer() {
        final KProgressHUD progressHUD = getDefaultProgressHUD();
        QCServerUserJoinRequest joinRequest = new QCServerUserJoinRequest();
        // The server receives an MD5 hash of the password, never the typed text.
        joinRequest.password = QCMD5Utils.md5(password);
        joinRequest.phoneNumber = phoneNumber;
        joinRequest.vertifyCode = vertifyCode;
        QCServerUserConnect.join(mActivity, joinRequest, new QCServerConnectFinishedListener<QCServerUserResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerUserResponse response) {
                progressHUD.dismiss();
                if (response.mErrorMsg.isSuccess) {
                    // The stored user keeps the same MD5 hash that was sent, not the plain
                    // password.
                    response.user.setUserPassword(QCMD5Utils.md5(password));
                    QCUserStore.resetUserInfo(mActivity, response.user);
                    showSnackBarMsg("注册成功");
                    // Leaves the registration screen by returning to the previous back-stack
                    // entry.
                    mActivity.getFragmentManager().popBackStack();
                } else {
                    showSnackBarMsg(response.mErrorMsg.errorMsg);
                }
            }
        });
    }

    /**
     * msg.what carries the seconds still left. Starting from 60, the first message carries 59 and
     * shows "59秒后可重发". Each later message carries one less. When 0 arrives, about 59 seconds
     * later, the label and the enabled state are restored.
     */
    class TimerHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what > 0) {
                mResendBtn.setText(msg.what + "秒后可重发");
                // The pre-decrement both updates countTotal and makes the next message carry one
                // second less.
                timerHandler.sendEmptyMessageDelayed(--countTotal, 1000);
            } else {
                mResendBtn.setText(JOIN_MESSAGE_SEND);
                mResendBtn.setEnabled(true);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The countdown updates this view's resend button, so it stops with the view.
        if (timerHandler != null) {
            // A null token clears every pending countdown message on this handler.
            timerHandler.removeCallbacksAndMessages(null);
        }
    }

    private void startToCountSecond() {
        countTotal = 60;
        mResendBtn.setEnabled(false);
        timerHandler = new TimerHandler();
        // The first tick is posted at once with 59, so the label changes immediately instead of
        // after a second.
        timerHandler.sendEmptyMessage(--countTotal);
    }

}
