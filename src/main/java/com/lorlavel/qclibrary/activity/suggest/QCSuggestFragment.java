/*
 * Abstract fragment holding a feedback form: a MaterialEditText for the text and a send button.
 * onCreateView inflates the layout into mContentView and initViews wires everything, ending with
 * the subclass top-bar hook. Sending validates the text, hides the keyboard and posts the trimmed
 * text through QCServerOtherConnect.addSuggestion. The callback shows a snackbar, pops the
 * activity's back stack on success and dismisses the progress HUD either way.
 */
package com.lorlavel.qclibrary.activity.suggest;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.other.QCServerOtherConnect;
import com.lorlavel.qclibrary.server.other.QCServerOtherSugesstionRequest;
import com.lorlavel.qclibrary.utils.QCKeyboradUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

public abstract class QCSuggestFragment extends QCBaseFragment {

    protected MaterialEditText suggestionEditText;

    protected Button mSendBtn;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView must be set before initViews, because every view lookup in this class goes
        // through it.
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.suggestion_main, null);
        initViews();
        return mContentView;
    }

    private void initViews(){
        suggestionEditText = (MaterialEditText) mContentView.findViewById(R.id.user_suggestion_content);
        setMatrialEditTextProperties(suggestionEditText);
        // Rejects blank input, for example " \n " trims to "" and fails, so validate() blocks
        // sending and shows the message.
        suggestionEditText.addValidator(new METValidator("内容不能为空") {
            @Override
            public boolean isValid(@NonNull CharSequence text, boolean isEmpty) {
                if (text.toString().trim().equalsIgnoreCase(""))
                    return false;
                return true;
            }
        });

        mSendBtn = (Button) mContentView.findViewById(R.id.user_suggestion_send);
        mSendBtn.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        mSendBtn.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_SMALL);
        mSendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSuggestionFromServer();
            }
        });

        initTopBar();
    }

    private void initTopBar(){
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar);
        // The subclass configures the action bar, including any back or menu buttons, since
        // nothing else here wires it.
        qcDefaultOptionsMenuCreated(simlpeActionBar);
    }

    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar defaultActionBar);

    private void setMatrialEditTextProperties(MaterialEditText editText){
        editText.setUnderlineColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_NORMAL);
        editText.setPrimaryColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_EDITING);
        editText.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        editText.setHelperTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        editText.setFloatingLabelTextSize(25);
    }

    protected void sendSuggestionFromServer(){
        // validate() runs the validator added in initViews; when it fails, no request is built and
        // no HUD is obtained.
        if (suggestionEditText.validate()){
            final KProgressHUD progressHUD = getDefaultProgressHUD();

            // 隐藏软键盘
            QCKeyboradUtils.hideSoftKeyInputCurrentFocus(mActivity);

            // 提交服务器
            QCServerOtherSugesstionRequest request = new QCServerOtherSugesstionRequest();
            // Trimmed the same way the validator checks, so the server never gets leading or
            // trailing whitespace.
            request.suggestion = suggestionEditText.getText().toString().trim();

            QCServerOtherConnect.addSuggestion(mActivity, request, new QCServerConnectFinishedListener<QCServerBaseResponse>() {
                @Override
                public void qcServerConntectedListener(QCServerBaseResponse response) {
                    // On success the fragment is removed by popping the activity's FragmentManager
                    // back stack; on failure it stays so the user can retry, and the server's
                    // error text is appended to the message.
                    if (response.mErrorMsg.isSuccess){
                        showSnackBarMsg("反馈成功！");
                        mActivity.getFragmentManager().popBackStack();
                    }else{
                        showSnackBarMsg("反馈失败!" + response.mErrorMsg.errorMsg);
                    }
                    // Dismissed after either branch, so the HUD does not stay up after a failed
                    // send.
                    progressHUD.dismiss();
                }
            });
        }
    }
}
