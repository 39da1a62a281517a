/*
 * Provides a phone-and-password login screen that subclasses finish with a top bar and a success
 * hook. onCreateView inflates the layout and wires the inputs and the button. A click runs
 * validateInput, which copies the trimmed inputs into the phoneNumber and password fields. Only
 * when both inputs pass does loginAccountFromServer send those fields to the server. On success
 * the returned user is stored, the back stack is popped, and qcLoginedSuccess runs.
 */
package com.lorlavel.qclibrary.activity.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.user.QCServerUserConnect;
import com.lorlavel.qclibrary.server.user.QCServerUserLoginRequest;
import com.lorlavel.qclibrary.server.user.QCServerUserResponse;
import com.lorlavel.qclibrary.utils.QCMD5Utils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

public abstract  class QCLoginFragment extends QCBaseFragment {

    /**
     * String.matches must match the whole string, so only exactly 11 digits pass. "13800138000"
     * passes, while 10 digits or a leading "+" fail.
     */
    protected static String REGEX_MOBILE_NUMBER = "[0-9]{11}$";
    /**
     * Accepts 6 to 30 letters, digits, spaces, underscores or hyphens. "abc12" fails at 5
     * characters.
     */
    protected static String REGEX_PASSWORD = "^[A-Za-z0-9 _-]{6,30}$";

    protected MaterialEditText mPhoneEditText;
    protected MaterialEditText mPasswordEditText;
    protected TextView mForgetTextView;
    protected Button mLoginBtn;
    private String phoneNumber = "";
    private String password = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.user_login_main, null);
        initData();
        initViews();
        return mContentView;
    }


    private void initData() {
    }

    private void initViews() {
        mPhoneEditText = (MaterialEditText) mContentView.findViewById(R.id.user_login_phone);
        setMatrialEditTextProperties(mPhoneEditText);
        // The validator trims before matching, so spaces around the number do not cause an error.
        mPhoneEditText.addValidator(new METValidator("手机号码输入格式有误") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return text.toString().trim().matches(REGEX_MOBILE_NUMBER);
            }
        });

        mPasswordEditText = (MaterialEditText) mContentView.findViewById(R.id.user_login_password);
        setMatrialEditTextProperties(mPasswordEditText);
        mPasswordEditText.addValidator(new METValidator("密码输入格式有误") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return text.toString().trim().matches(REGEX_PASSWORD);
            }
        });

        mForgetTextView = (TextView) mContentView.findViewById(R.id.user_login_forget);
        mForgetTextView.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        mForgetTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
        mLoginBtn = (Button) mContentView.findViewById(R.id.user_login_btn);
        mLoginBtn.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        mLoginBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP,QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_SMALL);
        mLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateInput()) {
                    loginAccountFromServer();
                }
            }
        });

        // The subclass hook qcDefaultOptionsMenuCreated therefore runs inside onCreateView, once
        // the other views are set up.
        initTopBar();
    }

    private void initTopBar() {
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar)mContentView.findViewById(R.id.base_topbar);
        qcDefaultOptionsMenuCreated(simlpeActionBar);
    }

    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar);

    protected void setMatrialEditTextProperties(MaterialEditText editText) {
        editText.setUnderlineColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_NORMAL);
        editText.setPrimaryColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_EDITING);
        editText.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        editText.setHelperTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        editText.setFloatingLabelTextSize(25);
    }

    /**
     * Stores the trimmed text before validating, because loginAccountFromServer sends these fields
     * rather than rereading the inputs. The && stops at an invalid phone, so the password error
     * shows only once the phone passes.
     */
    protected boolean validateInput() {
        phoneNumber = mPhoneEditText.getText().toString().trim();
        password = mPasswordEditText.getText().toString().trim();
        return   mPhoneEditText.validate() && mPasswordEditText.validate();
    }

    /**
     * Expects validateInput to have run first. The password is sent as QCMD5Utils.md5 of the
     * stored text.
     */
    protected void loginAccountFromServer() {

        final KProgressHUD progressHUD = getDefaultProgressHUD();
        QCServerUserLoginRequest loginRequest = new QCServerUserLoginRequest();
        loginRequest.phoneNumber = phoneNumber;
        loginRequest.password = QCMD5Utils.md5(password);
        loginRequest.userSource = QCUser.QCUserSource.QCUserSourcePhone;
        QCServerUserConnect.login(mActivity, loginRequest, new QCServerConnectFinishedListener<QCServerUserResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerUserResponse result) {
                // The progress HUD is dismissed on both outcomes.
                progressHUD.dismiss();
                if (result.mErrorMsg.isSuccess) {
                    showSnackBarMsg("登录成功");
                    // The same md5 value sent in the request is stored on the returned user before
                    // it is saved through QCUserStore.
                    result.user.setUserPassword(QCMD5Utils.md5(password));
                    QCUserStore.resetUserInfo(mActivity, result.user);
                    mActivity.getFragmentManager().popBackStack();
                    // Runs after the user is stored and this screen is popped from the activity's
                    // back stack.
                    qcLoginedSuccess();
                } else {
                    // The server's error text is appended to the failure message.
                    showSnackBarMsg("登录失败" + result.mErrorMsg.errorMsg);
                }
            }
        });

    }

    protected abstract void qcLoginedSuccess();
}
