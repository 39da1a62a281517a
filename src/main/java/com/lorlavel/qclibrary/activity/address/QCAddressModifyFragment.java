/*
 * Edits or creates a delivery address: the fragment reads an optional QCAddress from its
 * arguments, resolves its province, city and area codes into region objects, and fills the form.
 * The region button opens a bottom selector whose callback replaces the current region selection.
 * On save, isValidated copies the trimmed text of the four fields into private strings and runs
 * their validators. addOrUpdateAddress then builds a new address or overwrites the loaded one and
 * sends it through QCServerUserConnect. On a successful response, the address store is reset to
 * that single address and the fragment leaves the back stack.
 */
package com.lorlavel.qclibrary.activity.address;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.data.QCAddressStore;
import com.lorlavel.qclibrary.data.QCRegionStore;
import com.lorlavel.qclibrary.entry.address.QCAddress;
import com.lorlavel.qclibrary.entry.address.QCCity;
import com.lorlavel.qclibrary.entry.address.QCCityArea;
import com.lorlavel.qclibrary.entry.address.QCProvince;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.user.QCServerUserAddressAddOrUpdateRequest;
import com.lorlavel.qclibrary.server.user.QCServerUserConnect;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.rengwuxian.materialedittext.validation.METValidator;

import java.util.ArrayList;

/**
 * Subclasses supply the action bar's content through qcOptionsMenuCreated; everything else, from
 * loading through saving, happens here.
 */
public abstract class QCAddressModifyFragment extends QCBaseFragment {

    /**
     * Null means the fragment creates a new address; non-null means it edits this object in place.
     */
    protected QCAddress mAddress;
    /**
     * The current region selection, set by initData from the loaded address's codes or by the
     * selector callback; save and flushData read the name or code of all three whenever mProvince
     * is non-null.
     */
    protected QCProvince mProvince;
    protected QCCity mCity;
    protected QCCityArea mCityArea;

    protected MaterialEditText phoneNumberEditText;
    protected MaterialEditText detailAddressEditText;
    protected MaterialEditText postCodeEditText;
    protected MaterialEditText userNameEditText;
    protected Button btnSelect;
    protected Button btnSave;

    protected View mDivideLine;

    /**
     * Trimmed copies of the form fields, filled only by isValidated and read by
     * addOrUpdateAddress, so they are current only right after a validation pass.
     */
    private String phoneNumber;
    private String detailAddress;
    private String postCode;
    private String userName;

    /**
     * Called once per view creation from initTopBar, after the back button has been wired.
     */
    protected abstract void qcOptionsMenuCreated(QCSimlpeActionBar actionBar);

    /**
     * Matches digits only, at least seven of them: "1234567" passes, while "123456" and "123-4567"
     * fail. The phone validator reads this field on every check.
     */
    protected static String REGEX_MOBILE_NUMBER = "^[0-9]{7,}$";


    // fragment初始化接口
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initViews, because flushData at the end of initViews reads
        // mAddress and the region fields that initData sets.
        mContentView = inflater.inflate(R.layout.address_modify, null);
        initData();
        initViews();
        initTopBar();
        return mContentView;
    }

    private void initTopBar() {
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar)mContentView.findViewById(R.id.base_topbar);
        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the fragment's own manager here, while the save callbacks pop through the
                // activity's manager.
                getFragmentManager().popBackStack();
            }
        });
        qcOptionsMenuCreated(simlpeActionBar);
    }

    private void initData() {
        // "addressModify" is the argument key; when it is absent, mAddress stays null and the form
        // opens empty for a new address.
        mAddress = (QCAddress) getSerializableFromBundle("addressModify");

        if(mAddress != null){
            mProvince = QCRegionStore.getProvinceByCode(mActivity, mAddress.getAddressProvince());
            // Each lookup is scoped by the previous result, so the city depends on the resolved
            // province and the area on the resolved city.
            mCity = QCRegionStore.getCityByCode(mActivity, mAddress.getAddressCity(), mProvince);
            mCityArea = QCRegionStore.getCityAreaByCode(mActivity, mAddress.getAddressArea(), mCity);
        }
    }

    private void initViews() {
        userNameEditText = (MaterialEditText) mContentView.findViewById(R.id.address_modify_username);
        setMatrialEditTextProperties(userNameEditText);
        userNameEditText.addValidator(new METValidator("用户名不能为空") {
            @Override
            public boolean isValid( CharSequence text, boolean isEmpty ) {
                // The trim makes whitespace-only input count as empty; the same rule applies to
                // the detail address and post code fields below.
                return !text.toString().trim().equalsIgnoreCase("");
            }
        });

        phoneNumberEditText = (MaterialEditText) mContentView.findViewById(R.id.address_modify_phonenumber);
        setMatrialEditTextProperties(phoneNumberEditText);
        phoneNumberEditText.addValidator(new METValidator("手机号码输入格式有误") {
            @Override
            public boolean isValid( CharSequence text, boolean isEmpty ) {
                // Surrounding spaces are ignored, but an inner space or dash makes the number
                // invalid.
                return text.toString().trim().matches(REGEX_MOBILE_NUMBER);
            }
        });

        detailAddressEditText = (MaterialEditText) mContentView.findViewById(R.id.address_modify_detailaddress);
        setMatrialEditTextProperties(detailAddressEditText);
        detailAddressEditText.addValidator(new METValidator("详细地址不能为空") {
            @Override
            public boolean isValid( CharSequence text, boolean isEmpty ) {
                return !text.toString().trim().equalsIgnoreCase("");
            }
        });

        postCodeEditText = (MaterialEditText) mContentView.findViewById(R.id.address_modify_postcode);
        setMatrialEditTextProperties(postCodeEditText);
        postCodeEditText.addValidator(new METValidator("邮编不能为空") {
            @Override
            public boolean isValid( CharSequence text, boolean isEmpty ) {
                return !text.toString().trim().equalsIgnoreCase("");
            }
        });

        btnSelect = (Button) mContentView.findViewById(R.id.address_modify_selectcity);
        btnSelect.setBackgroundColor(Color.TRANSPARENT);
        // The arrow drawable sits on the right; the transparent background and the left,
        // vertically centred gravity make the button look like a form row.
        btnSelect.setCompoundDrawablesWithIntrinsicBounds(null, null, mActivity.getResources().getDrawable(R.mipmap.address_modify_selector_more), null);
        btnSelect.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        btnSelect.setTextSize(QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);
        btnSelect.setGravity(Gravity.LEFT|Gravity.CENTER_VERTICAL);
        btnSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Region data is loaded again on every tap, and each tap builds a new selector.
                ArrayList<QCProvince> provinces = QCRegionStore.getRegions(mActivity);
                QCAddressSelectorView selectorView = new QCAddressSelectorView(mActivity, provinces, new QCAddressSelectorView.QCAddressSelectorViewListener() {
                    @Override
                    public void selectedFininshed( QCProvince province, QCCity city, QCCityArea cityArea ) {
                        mProvince = province;
                        mCity = city;
                        mCityArea = cityArea;

                        // Refreshes the region label only; the text fields keep what the user
                        // typed.
                        btnSelect.setText(mProvince.getProvinceName() + " " + mCity.getCityName() + " " + mCityArea.getAreaName());
                    }
                });

                // Preselection happens only in edit mode, using the current selection, which may
                // already differ from the loaded address; a new address never gets defaults, even
                // after an earlier pick.
                if(mAddress != null){
                    selectorView.defaultProvince = mProvince;
                    selectorView.defaultCity = mCity;
                    selectorView.defaultCityArea = mCityArea;
                }

                // Shown at the bottom of the activity's decor view, with zero offsets.
                selectorView.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            }
        });

        mDivideLine = mContentView.findViewById(R.id.address_modify_selectcity_divide);
        mDivideLine.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_NORMAL);

        btnSave = (Button) mContentView.findViewById(R.id.address_modify_save);
        btnSave.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
        btnSave.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        // Uses an explicit dip unit, whereas the one-argument setTextSize on btnSelect is
        // interpreted as scaled pixels.
        btnSave.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_SMALL);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                addOrUpdateAddress();
            }
        });
        // Runs last, because it writes into the views found above.
        flushData();
    }

    protected boolean isValidated() {
        // The text is captured before validation, so the private strings hold what was checked.
        phoneNumber = phoneNumberEditText.getText().toString().trim();
        detailAddress = detailAddressEditText.getText().toString().trim();
        postCode = postCodeEditText.getText().toString().trim();
        userName = userNameEditText.getText().toString().trim();

        // Every validate() call runs, rather than stopping at the first failure, so each invalid
        // field shows its own error; the results are combined only at the end.
        boolean isPhoneNumberValidated = phoneNumberEditText.validate();
        boolean isDetailAddress = detailAddressEditText.validate();
        boolean isPostCode = postCodeEditText.validate();
        boolean isUserName = userNameEditText.validate();

        return isPhoneNumberValidated && isDetailAddress && isPostCode && isUserName;
    }

    /**
     * Order matters: text validation comes first, then the region check, and only then is anything
     * built or sent.
     */
    protected void addOrUpdateAddress() {
        if (!isValidated()) return;

        // Only the province is checked; city and area are dereferenced below on the assumption
        // that they were set together with it.
        if (mProvince == null) {
            showSnackBarMsg("请先选择地域信息");
            return;
        }

        // new address

        if(mAddress == null){
            QCAddress address = new QCAddress();
            address.setAddressPhoneNumber(phoneNumber);
            address.setAddressUserName(userName);
            address.setAddressProvince(mProvince.getProvinceCode());
            address.setAddressPostCode(postCode);
            address.setAddressCity(mCity.getCityCode());
            address.setAddressArea(mCityArea.getAreaCode());
            address.setAddressDetail(detailAddress);

            addAddress(address);
        } else { // modify address
            // The loaded object is overwritten before the request is sent, so these values stay in
            // mAddress even if the server reports failure.
            mAddress.setAddressPhoneNumber(phoneNumber);
            mAddress.setAddressUserName(userName);
            mAddress.setAddressPostCode(postCode);
            mAddress.setAddressDetail(detailAddress);
            mAddress.setAddressProvince(mProvince.getProvinceCode());
            mAddress.setAddressCity(mCity.getCityCode());
            mAddress.setAddressArea(mCityArea.getAreaCode());

            updateAddress(mAddress);
        }

    }

    /**
     * Fills the label and the text fields from the current state; it does nothing for a new
     * address with no region picked yet.
     */
    protected void flushData() {
        if(mProvince != null){
            btnSelect.setText(mProvince.getProvinceName() + " " + mCity.getCityName() + " " + mCityArea.getAreaName());
        }

        if(mAddress != null){
            userNameEditText.setText(mAddress.getAddressUserName());
            phoneNumberEditText.setText(mAddress.getAddressPhoneNumber());
            detailAddressEditText.setText(mAddress.getAddressDetail());
            postCodeEditText.setText(mAddress.getAddressPostCode());
        }
    }

    /**
     * Gives all four text fields the shared underline, editing and text colours; the floating
     * label size is fixed at 25.
     */
    protected void setMatrialEditTextProperties(MaterialEditText editText){
        editText.setUnderlineColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_NORMAL);
        editText.setPrimaryColor(QCBaseColorConstraints.BASE_COLOR_EDITTEXT_BORDER_EDITING);
        editText.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        editText.setHelperTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        editText.setFloatingLabelTextSize(25);
    }


    /**
     * The progress indicator is created before the request and is dismissed in both branches of
     * the response callback.
     */
    protected void addAddress(final QCAddress address){
        final KProgressHUD progressHUD = getDefaultProgressHUD();
        QCServerUserAddressAddOrUpdateRequest addressAddRequest = new QCServerUserAddressAddOrUpdateRequest();
        addressAddRequest.mAddress = address;
        QCServerUserConnect.addAddress(mActivity, addressAddRequest, new QCServerConnectFinishedListener<QCServerBaseResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerBaseResponse response) {
                // Only the isSuccess flag of the response's error message decides between the
                // success and failure paths.
                if(response.mErrorMsg.isSuccess){
                    showSnackBarMsg("创建成功！");
                    mAddress = address;

                    // The store is reset to a list holding only this address, not appended to.
                    ArrayList<QCAddress> addresses = new ArrayList<>();
                    addresses.add(address);
                    // notify address change
                    QCAddressStore.resetAddresses(mActivity, addresses);

                    // Leaves the form only on success; on failure the user stays on the form with
                    // the entered data.
                    mActivity.getFragmentManager().popBackStack();
                } else {
                    showSnackBarMsg("创建失败！");
                }
                progressHUD.dismiss();
            }
        });
    }

    /**
     * Mirrors addAddress but calls the update endpoint and shows the update messages; the passed
     * object is usually mAddress itself, already modified.
     */
    protected void updateAddress(final QCAddress address){
        final KProgressHUD progressHUD = getDefaultProgressHUD();
        QCServerUserAddressAddOrUpdateRequest addressAddRequest = new QCServerUserAddressAddOrUpdateRequest();
        addressAddRequest.mAddress = address;
        QCServerUserConnect.updateAddress(mActivity, addressAddRequest, new QCServerConnectFinishedListener<QCServerBaseResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerBaseResponse response) {
                if (response.mErrorMsg.isSuccess) {
                    showSnackBarMsg("更新成功！");
                    mAddress = address;

                    ArrayList<QCAddress> addresses = new ArrayList<>();
                    addresses.add(address);
                    // notify address change
                    QCAddressStore.resetAddresses(mActivity, addresses);

                    // Same exit as after creation: the store is reset to this one address and then
                    // the back stack is popped.
                    mActivity.getFragmentManager().popBackStack();
                } else {
                    showSnackBarMsg("更新失败！");
                }
                progressHUD.dismiss();
            }
        });
    }
}
