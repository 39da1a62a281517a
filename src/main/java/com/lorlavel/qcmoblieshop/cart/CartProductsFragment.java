/*
 * Styles the library's cart list. It sets the title, gives the cart checkboxes and the order
 * button the app's colours, and swaps the right-hand delete icon as delete mode toggles. The
 * action bar received in qcDefaultOptionsMenuCreated is kept in a field because
 * qcDeleteModeChanged needs it later, so the menu callback must run before any delete-mode change.
 */
package com.lorlavel.qcmoblieshop.cart;

import android.os.Bundle;
import android.view.View;

import com.lorlavel.qclibrary.activity.cart.QCCartListFragment;
import com.lorlavel.qclibrary.activity.cart.widgets.QCCartCalculateView;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;

/**
 * 购物车类
 * 
 */
public class CartProductsFragment extends QCCartListFragment {
	
	/**
	 * Null until qcDefaultOptionsMenuCreated runs; read only by qcDeleteModeChanged.
	 */
	QCSimlpeActionBar simlpeActionBar;
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	
	@Override
	protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
		this.simlpeActionBar = simlpeActionBar;
		simlpeActionBar.titleView.setText("购物车");
		// Starts in normal mode: the normal icon, with the selected icon shown while pressed.
		simlpeActionBar.rightButton.setImageDrawable(
				QCStateDrawableUtils.newSelector(mActivity, 
						R.mipmap.cart_top_delete_normal,
						R.mipmap.cart_top_delete_selected));
	}
	
	@Override
	protected void qcCalculateViewCreated(QCCartCalculateView calculateView) {
		calculateView.mCheckBox.applyStyle(R.style.style_checkbox_cart);
		calculateView.mBtnOrder.
			setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
	}
	
	@Override
	protected void qcCartItemHolderOnBinder(CartViewHolder cartViewHolder, QCProductCartItem cartItem) {
		// Applied on every bind, so recycled rows also get the cart checkbox style.
		cartViewHolder.checkBox.applyStyle(R.style.style_checkbox_cart);
	}
	
	@Override
	protected View qcGetCustomOptionsMenu() {
		return null;
	}
	
	@Override
	protected void qcDeleteModeChanged() {
		// In delete mode both states use the selected icon, so the button stays highlighted until
		// the mode is left. Otherwise it returns to the normal/pressed pair set at menu creation.
		if (super.isDeleteModeNow) {
			simlpeActionBar.rightButton.setImageDrawable(
					QCStateDrawableUtils.newSelector(mActivity, 
							R.mipmap.cart_top_delete_selected,
							R.mipmap.cart_top_delete_selected));
		} else {
			simlpeActionBar.rightButton.setImageDrawable(
					QCStateDrawableUtils.newSelector(mActivity, 
							R.mipmap.cart_top_delete_normal,
							R.mipmap.cart_top_delete_selected));
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		GlobalConfigFactory.config(mActivity);
	}
	
}
