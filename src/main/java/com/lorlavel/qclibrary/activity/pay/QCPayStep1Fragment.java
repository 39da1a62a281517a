/*
 * Base for the first payment form. It collects an amount, card number, holder name, phone and ID
 * number, plus an expiry and a security code that appear only when the credit option is chosen.
 * The two card-type radio buttons keep each other in opposite states and show or hide the
 * credit-only fields. The pay button runs validateInput, which copies every field into the
 * protected input values, and then calls the subclass's validateAndSkip. payStep1FromServer builds
 * the step-one request from those copied values and bankInfo, and on a successful reply passes the
 * returned payment order id to skipToStep2.
 */
package com.lorlavel.qclibrary.activity.pay;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ScrollView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.entry.bank.BankFactory;
import com.lorlavel.qclibrary.entry.bank.BankInfo;
import com.lorlavel.qclibrary.entry.card.CardInfo;
import com.lorlavel.qclibrary.entry.order.QCOrder;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.pay.QCServerPayConnect;
import com.lorlavel.qclibrary.server.pay.QCServerPayStep1Request;
import com.lorlavel.qclibrary.server.pay.QCServerPayStep1Response;
import com.lorlavel.qclibrary.utils.InputValidateUtil;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;
import com.rey.material.widget.RadioButton;

public abstract class QCPayStep1Fragment extends QCBaseFragment {

    //全局输入值
    protected String bankCardNo, phoneNumber, shenFenZheng, userName, creditDay, creditCvvt; //界面输入数值
    /**
     * Set by chooseBank from the dialog choice; payStep1FromServer reads its bank code, so it must
     * be non-null by then.
     */
    protected BankInfo bankInfo; //当前选中的银行
    /**
     * Parsed from the amount field in validateInput; it keeps its previous value, 0.0 at first,
     * when the text does not parse.
     */
    protected double moneyToPay; //要支付的钱
    protected QCOrder mOrder;

    //全局View
    protected RadioButton radioCardNormal, radioCardRedit;
    protected MaterialEditText mEditMoney, mEditCardNo, mEditPhone, mEditSfz, mEditUserName, mEditCreditDay, mEditCreditCvvt;
    protected Button mBtnPay, mBtnBank;

    //正则表达式
    protected static String REGEX_UserName = "^[^\\s]{1,}$";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in mContentView before initViews runs, since every view lookup below goes through
        // it.
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.pay_step1_main, null);
        initViews();
        return mContentView;
    }

    private void initViews() {
        // The action bar is handed to the subclass before any other view is found or wired.
        initTopBar();

        //卡类型,储蓄卡与信用卡互斥
        radioCardNormal = (RadioButton) mContentView.findViewById(R.id.pay_step1_cardNormal);
        radioCardRedit = (RadioButton) mContentView.findViewById(R.id.pay_step1_cardCredit);
        // Each listener sets the other button to the opposite state. Checking credit, for example:
        // credit fires with true and sets normal to false; normal's listener fires with false and
        // sets credit to true, which is already its state, so no further event fires and the
        // credit fields end up visible.
        radioCardNormal.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                radioCardRedit.setChecked(!isChecked);
                // These listeners touch mEditCreditDay and mEditCreditCvvt, which are found later
                // in this method, so the first setChecked call has to come after those lookups.
                mEditCreditDay.setVisibility(isChecked ? View.GONE : View.VISIBLE);
                mEditCreditCvvt.setVisibility(isChecked ? View.GONE : View.VISIBLE);
            }
        });
        radioCardRedit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                radioCardNormal.setChecked(!isChecked);
                mEditCreditDay.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mEditCreditCvvt.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });

        //支付按钮
        mBtnPay = (Button) mContentView.findViewById(R.id.pay_step1_topay);
        mBtnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subclass's validateAndSkip runs only when every required field passes; a
                // failed check leaves the form as it is.
                if (validateInput()) {
                    validateAndSkip();
                }
            }
        });

        //选择银行及输入项
        mBtnBank = (Button) mContentView.findViewById(R.id.pay_step1_bankList);
        mBtnBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBank();
            }
        });
        mEditMoney = (MaterialEditText) mContentView.findViewById(R.id.pay_step1_money);
        // Empty text fails; otherwise the text must parse as a number above zero, so "12.5" passes
        // while "0", "-3" and "abc" fail.
        mEditMoney.addValidator(new METValidator("请输入有效金额") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                if (isEmpty)
                    return false;
                try {
                    return Double.valueOf(text.toString()) > 0;
                } catch (NumberFormatException e) {
                    return false;
                }
            }
        });
        mEditCardNo = (MaterialEditText) mContentView.findViewById(R.id.pay_step1_cardno);
        mEditCardNo.addValidator(new METValidator("银行卡格式有误") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return InputValidateUtil.checkBankCard(text.toString().trim());
            }
        });
        mEditCreditDay = (MaterialEditText) mContentView.findViewById(R.id.pay_step1_day);
        mEditCreditDay.addValidator(new METValidator("日期格式有误") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // Only the trimmed length is checked, and it must be exactly four characters, so
                // "1225" passes and "12/25" fails.
                return text.toString().trim().length() == 4 ? true : false;
            }
        });
        mEditCreditCvvt = (MaterialEditText) mContentView.findViewById(R.id.pay_step1_cvvt);
        mEditCreditCvvt.addValidator(new METValidator("安全码格式有误") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // Exactly three characters after trimming; the characters themselves are not
                // checked.
                return text.toString().trim().length() == 3 ? true : false;
            }
        });
        mEditUserName = (MaterialEditText) mContentView.findViewById(R.id.pay_step1_username);
        mEditUserName.addValidator(new METValidator("姓名不能为空") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                // The pattern requires at least one character and no whitespace anywhere, so "A B"
                // fails because of its inner space, and empty text fails.
                return text.toString().trim().matches(REGEX_UserName);
            }
        });
        mEditPhone = (MaterialEditText) mContentView.findViewById(R.id.pay_step1_phone);
        mEditPhone.addValidator(new METValidator("手机号码输入格式有误") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return InputValidateUtil.checkMobile(text.toString().trim());
            }
        });
        mEditSfz = (MaterialEditText) mContentView.findViewById(R.id.pay_step1_sfz);
        mEditSfz.addValidator(new METValidator("身份证输入格式有误") {
            @Override
            public boolean isValid(CharSequence text, boolean isEmpty) {
                return InputValidateUtil.checkIdCard(text.toString().trim());
            }
        });

        // Styles every field the same way, including the credit fields that may be hidden.
        setMatrialEditTextProperties(mEditMoney);
        setMatrialEditTextProperties(mEditCardNo);
        setMatrialEditTextProperties(mEditCreditDay);
        setMatrialEditTextProperties(mEditCreditCvvt);
        setMatrialEditTextProperties(mEditUserName);
        setMatrialEditTextProperties(mEditPhone);
        setMatrialEditTextProperties(mEditSfz);

        // Starts with the normal card chosen; when this call changes the state, the listeners
        // uncheck credit and hide the expiry and CVV fields.
        radioCardNormal.setChecked(true);
        ScrollView baseScroll = (ScrollView) mContentView.findViewById(R.id.pay_step1_baseScroll);
        baseScroll.smoothScrollTo(0, 0);

        // If bankInfo was set before the view was built, its name replaces the button's layout
        // text.
        if (bankInfo != null)
            mBtnBank.setText(bankInfo.getBankName());
    }


    private void chooseBank() {
        // The picked name is mapped back to a BankInfo through BankFactory by its text; dismissing
        // the dialog without a choice leaves bankInfo unchanged.
        new MaterialDialog.Builder(mActivity)
                .title("请选择银行")
                .items(BankFactory.getBankNames())
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View view, int which, CharSequence text) {
                        bankInfo = BankFactory.getBankInfo(text.toString());
                        mBtnBank.setText(bankInfo.getBankName());
                    }
                })
                .show();
    }

    /**
     * 初始化Topbar
     */
    private void initTopBar() {
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar)
                mContentView.findViewById(R.id.base_topbar);
        qcDefaultOptionsMenuCreated(simlpeActionBar);
    }

    /**
     * 设置MatrialEditText的公共配置
     */
    protected void setMatrialEditTextProperties(MaterialEditText editText) {
        // Step two holds an identical copy of this styling, so a change here does not reach it.
        editText.setUnderlineColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_NORMAL);
        editText.setPrimaryColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_EDITING);
        editText.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        editText.setHelperTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        editText.setFloatingLabelTextSize(25);
    }

    /**
     * 验证用户输入的所有输入,并取得用户输入
     *
     * @return 如果用户输入合法, 返回true, 否则返回false
     */
    protected boolean validateInput() {
        // Every field is copied before any validation, so the input values are refreshed even when
        // the method returns false.
        boolean isCredit = radioCardRedit.isChecked();
        bankCardNo = mEditCardNo.getText().toString().trim();
        phoneNumber = mEditPhone.getText().toString().trim();
        shenFenZheng = mEditSfz.getText().toString().trim();
        userName = mEditUserName.getText().toString().trim();
        creditCvvt = mEditCreditCvvt.getText().toString().trim();
        creditDay = mEditCreditDay.getText().toString().trim();
        try {
            // A parse failure is swallowed and leaves moneyToPay unchanged; the amount validator
            // then rejects the same text, so the pay button never reaches validateAndSkip with
            // that stale amount.
            moneyToPay = Double.valueOf(mEditMoney.getText().toString().trim());
        } catch (Exception e) {
            //如果不能转成一个可信的payMoney值,那无需理睬
        }

        //验证输入是否通过
        boolean validInfo = isCredit ? (mEditMoney.validate() &&
                mEditCardNo.validate() &&
                mEditCreditDay.validate() &&
                mEditCreditCvvt.validate() &&
                mEditUserName.validate() &&
                mEditPhone.validate() &&
                mEditSfz.validate()) : (mEditMoney.validate() &&
                mEditCardNo.validate() &&
                mEditUserName.validate() &&
                mEditPhone.validate() &&
                mEditSfz.validate());


        // The && chain stops at the first failing field, so one tap shows only that field's error;
        // a bad amount together with a bad card number shows just the amount error. Expiry and CVV
        // are validated only when credit is checked.
        return validInfo;
    }


    protected void payStep1FromServer() {
        // The HUD is dismissed in the reply callback on both outcomes.
        final KProgressHUD progressHUD = getDefaultProgressHUD();
        QCServerPayStep1Request request = new QCServerPayStep1Request();
        // Every value comes from the last validateInput call, so the request reflects current
        // input only if that call ran just before.
        request.tranAmount = moneyToPay;
        CardInfo cardInfo = new CardInfo();
        cardInfo.setBankCode(bankInfo.getBankCode());
        cardInfo.setCardNumber(bankCardNo);
        // The card type follows the normal radio button. Expiry and CVV are sent for both types;
        // for a normal card they hold whatever text the hidden fields contain.
        cardInfo.setCardType(radioCardNormal.isChecked() ? CardInfo.CardType.CardTypeNormal : CardInfo.CardType.CardTypeCredit);
        cardInfo.setCvv2(creditCvvt);
        cardInfo.setExpiredDate(creditDay);
        cardInfo.setUserCardId(shenFenZheng);
        cardInfo.setUserMobile(phoneNumber);
        cardInfo.setUserName(userName);
        request.cardInfo = cardInfo;
        QCServerPayConnect.payStep1(mActivity, request, new QCServerConnectFinishedListener<QCServerPayStep1Response>() {
            @Override
            public void qcServerConntectedListener(QCServerPayStep1Response qcServerResponseBase) {
                progressHUD.dismiss();
                // A successful reply carries the order id that step two needs; a failure shows the
                // server's message after a fixed prefix and keeps this form open.
                if (qcServerResponseBase.mErrorMsg.isSuccess) {
                    skipToStep2(qcServerResponseBase.payOrderId);
                } else {
                    showSnackBarMsg("请求失败！" + qcServerResponseBase.mErrorMsg.errorMsg);
                }
            }
        });
    }

    /**
     * 用户点击充值且输入合法后调用,由子类实现
     */
    protected abstract void validateAndSkip();

    /**
     * 支付第一步成功后,跳转到第二步
     */
    protected abstract void skipToStep2(String  payOrderId);

    /**
     * 默认TopBar创建出来,由子类完成
     *
     * @param simlpeActionBar QCSimpleActionBar
     */
    protected abstract void qcDefaultOptionsMenuCreated(final QCSimlpeActionBar simlpeActionBar);

}
