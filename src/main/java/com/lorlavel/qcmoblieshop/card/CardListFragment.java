/*
 * Customises the library's bank-card list screen with a fixed "银行卡绑定" title and a back button.
 * Pressing back closes the soft keyboard for the currently focused view and then pops the fragment
 * back stack. Every resume reapplies the global configuration.
 */
package com.lorlavel.qcmoblieshop.card;

import android.view.View;

import com.lorlavel.qclibrary.activity.card.QCCardListFragment;
import com.lorlavel.qclibrary.utils.QCKeyboradUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;

/**
 * 银行卡绑定界面
 * 
 */
public class CardListFragment extends QCCardListFragment{

	@Override
	protected void qcDefaultOptionsMenuCreated(
			QCSimlpeActionBar simlpeActionBar) {
		simlpeActionBar.titleView.setText("银行卡绑定");
		simlpeActionBar.leftBtn.setImageDrawable(
				QCStateDrawableUtils.newSelector(
						mActivity, 
						R.mipmap.base_actionbar_back_normal, 
						R.mipmap.base_actionbar_back_pressed));
		simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//退回前一个Fragment
				QCKeyboradUtils.hideSoftKeyInputCurrentFocus(mActivity);
				mActivity.getFragmentManager().popBackStack();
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
		// Called on every resume, so the shared configuration is applied again after returning
		// from other screens.
		GlobalConfigFactory.config(mActivity);
	}

}
