/*
 * Lists the user's saved addresses and links them to the add/edit form. After the base view is set
 * up, the list is loaded and the adapter refreshed. The action bar gets a title, a back button
 * that pops the back stack, and a right button that opens AddressModifyFragment with no address.
 * Each row's modify button opens the same fragment with that row's address under "addressModify".
 * Rows get state-based icons for modify and delete, but only modify gets a listener here.
 */
package com.lorlavel.qcmoblieshop.address;

import android.os.Bundle;
import android.view.View;

import com.lorlavel.qclibrary.activity.address.QCAddressListFragment;
import com.lorlavel.qclibrary.common.QCBaseConstraints;
import com.lorlavel.qclibrary.data.QCAddressStore;
import com.lorlavel.qclibrary.entry.address.QCAddress;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.ActivityFragmentSwitcher;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.test.TestAddressFactory;

public class AddressListFragment extends QCAddressListFragment
{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // In test mode the list comes from TestAddressFactory, otherwise from QCAddressStore.
        if (QCBaseConstraints.IS_TEST_NOW)
        {
            mAddressArray = TestAddressFactory.getAddresses();
        }
        else
        {
            mAddressArray = QCAddressStore.getAddresses(mActivity);
        }
        // Needed because mAddressArray was replaced after the base setup; without it the list
        // would not show the loaded addresses.
        mAddressAdapter.notifyDataSetChanged();
    }

    @Override
    protected void qcOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar)
    {
        simlpeActionBar.titleView.setText("地址列表");
        // The right button is configured twice in this method. setImageDrawable and
        // setOnClickListener each replace the earlier value, so the
        // address_top_add_normal/product_add_pressed selector is what shows. Both listeners do the
        // same thing.
        simlpeActionBar.rightButton.setImageResource(R.mipmap.address_add_normal);
        simlpeActionBar.rightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // A null address means a new one; AddressModifyFragment shows the new-address
                // title when its mAddress is null.
                skipToAddOrModifyFragment(null);
            }
        });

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
            }
        });
        simlpeActionBar.rightButton.setImageDrawable(
                QCStateDrawableUtils.newSelector(mActivity,
                        R.mipmap.address_top_add_normal,
                        R.mipmap.product_add_pressed)
        );

        simlpeActionBar.rightButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                skipToAddOrModifyFragment(null);
            }
        });
    }

    /**
     * 切换到添加或者编辑页面
     */
    private void skipToAddOrModifyFragment(QCAddress address)
    {
        AddressModifyFragment addressModifyFragment = new AddressModifyFragment();
        Bundle bundle = new Bundle();
        // putSerializable accepts null, so the same "addressModify" key carries either a row's
        // address or nothing for the create case.
        bundle.putSerializable("addressModify", address);
        addressModifyFragment.setArguments(bundle);
        // Requires an IndexActivity host; the cast throws ClassCastException otherwise.
        ActivityFragmentSwitcher.switchToFragment((IndexActivity) mActivity, this,
                addressModifyFragment, true);
    }

    @Override
    protected View qcGetCustomOptionsMenu()
    {
        return null;
    }

    @Override
    protected void qcAddressRecycleHolderOnBinder(AddressHolder addressHolder, final QCAddress address)
    {
        // Only the left compound drawable is given; passing null for top, right and bottom leaves
        // those sides without a drawable.
        addressHolder.btnModify.setCompoundDrawablesWithIntrinsicBounds(
                QCStateDrawableUtils.newSelector(mActivity,
                        R.mipmap.address_item_modify_normal,
                        R.mipmap.address_item_modify_selected
                ),
                null, null, null
        );
        addressHolder.btnDelete.setCompoundDrawablesWithIntrinsicBounds(
                QCStateDrawableUtils.newSelector(mActivity,
                        R.mipmap.address_item_delete_normal,
                        R.mipmap.address_item_delete_selected
                ),
                null, null, null
        );

        // address is final so the anonymous listener can capture it. Each bind sets a fresh
        // listener, so the button always edits the address currently shown in that row.
        addressHolder.btnModify.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                skipToAddOrModifyFragment(address);
            }
        });
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reapplies GlobalConfigFactory's configuration each time the list resumes, including on
        // return from the form.
        GlobalConfigFactory.config(mActivity);
    }

}
