/*
 * Adapts the library's address form for creating or editing a single address. Once the view is set
 * up, it colours the save button white and prefills the phone field from the stored user only when
 * no address is being edited. It also sets the postcode to a fixed value and hides that field. The
 * title shows create or edit depending on whether mAddress is null, and the back button pops the
 * back stack and then hides the soft keyboard.
 */
package com.lorlavel.qcmoblieshop.address;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lorlavel.qclibrary.activity.address.QCAddressModifyFragment;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.utils.QCKeyboradUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.rengwuxian.materialedittext.MaterialEditText;

public class AddressModifyFragment extends QCAddressModifyFragment
{

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        btnSave.setTextColor(Color.WHITE);
        QCUser user = QCUserStore.getUserInfo(mActivity);
        // Prefill happens only for a new address, so editing never replaces the phone already on
        // the address; if no user is stored, the field is left as the base set it.
        if (user != null && mAddress == null)
        {
            phoneNumberEditText.setText(user.getUserPhoneNumber());
        }
        // The postcode gets a fixed value and its field is hidden, so the user cannot change it
        // from this form.
        postCodeEditText.setText("276000");
        postCodeEditText.setVisibility(View.GONE);
    }

    @Override
    protected View qcGetCustomOptionsMenu()
    {
        return null;
    }

    @Override
    protected void qcOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar)
    {
        if (mAddress == null)
        {
            simlpeActionBar.titleView.setText("新建地址");
        }
        else
        {
            simlpeActionBar.titleView.setText("编辑地址");
        }

        simlpeActionBar.leftBtn.setImageDrawable(
                QCStateDrawableUtils.newSelector(mActivity,
                        R.mipmap.base_actionbar_back_normal,
                        R.mipmap.base_actionbar_back_pressed)
        );
        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                mActivity.getFragmentManager().popBackStack();

                // Popping the fragment does not close an open soft keyboard, so it is hidden
                // afterwards through the activity's current focus.
                QCKeyboradUtils.hideSoftKeyInputCurrentFocus(mActivity);
            }
        });
    }

    @Override
    protected void setMatrialEditTextProperties(MaterialEditText editText)
    {
        // Only defers to the base, so every field keeps the library's styling unchanged.
        super.setMatrialEditTextProperties(editText);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reapplies GlobalConfigFactory's configuration to the host activity on every resume.
        GlobalConfigFactory.config(mActivity);
    }
}
