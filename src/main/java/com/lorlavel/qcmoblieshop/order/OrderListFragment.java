/*
 * Order history list built on the base order-list fragment; its swipe-refresh view loads the first
 * page once the view exists. Each order group gets two buttons. One copies the order's products
 * into the cart and pops back to the previous screen. The other opens PayActivity with that order
 * and is visible only when the app config supports payment. The action bar shows a title and a
 * back button that pops the fragment back stack.
 */
package com.lorlavel.qcmoblieshop.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.lorlavel.qclibrary.activity.order.QCOrderListFragment;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.entry.order.QCOrder;
import com.lorlavel.qclibrary.entry.order.QCOrderProduct;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.AppConfig;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.pay.PayActivity;

public class OrderListFragment extends QCOrderListFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set after super.onCreate, so this placeholder image overrides any value assigned during
        // the base creation step.
        IMG_RESOURCE_LOADING = R.mipmap.home_product_img_loading;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshView.setProgressBackgroundColor(R.color.base_swipe_color);
        mSwipeRefreshView.setColorSchemeColors(Color.WHITE);
        //去请求数据
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                queryOrderFirstPageFromServer();
            }
        });
    }

    @Override
    protected View qcGetCustomOptionsMenu() {
        return null;
    }

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
        simlpeActionBar.titleView.setText("历史订单");
        //简单的后退
        simlpeActionBar.leftBtn.setImageDrawable(QCStateDrawableUtils.newSelector(mActivity,R.mipmap.base_actionbar_back_normal,R.mipmap.base_actionbar_back_pressed));
        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected void qcOrderItemSelected(int position, QCOrder order) {

    }

    @Override
    protected void qcChildHolderOnBinder(OrderChildHolder orderChildHolder, QCOrderProduct orderProduct) {

    }

    @Override
    protected void qcGroupHoderOnBinder(OrderGroupHolder orderGroupHolder, final QCOrder order) {
        boolean canPay = AppConfig.getConfig(mActivity).isSupportPay();
        // INVISIBLE rather than GONE keeps the button's space, so rows lay out the same whether or
        // not payment is supported.
        orderGroupHolder.btnPay.setVisibility(canPay?View.VISIBLE:View.INVISIBLE);
        orderGroupHolder.btnAddToCart.setText("加入购物车");
        orderGroupHolder.btnPay.setText("在线支付");
        orderGroupHolder.btnPay.setTextColor(Color.parseColor("#3ab456"));
        orderGroupHolder.btnAddToCart.setBackgroundResource(R.drawable.orderlist_btn_bg_selector);
        orderGroupHolder.btnPay.setBackgroundResource(R.drawable.orderlist_btn_bg_selector);
        // The order parameter is final so both listeners can read it; each bound row captures its
        // own order.
        orderGroupHolder.btnAddToCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //加入购物车
                QCCartProductsStore.addOrderProductsToCart(mActivity,order);
                showSnackBarMsg("已经加入购物车中，请您到购物车中查看");
                //退回上一个界面
                mActivity.getFragmentManager().popBackStack();
            }
        });
        orderGroupHolder.btnPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
        //三方支付
                Intent intent = new Intent(mActivity, PayActivity.class);
                // The extra key "order" must match the key PayActivity.initData reads back with
                // getSerializableExtra. The order travels as a Serializable.
                intent.putExtra("order",order);
                startActivityForResult(intent,12323);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalConfigFactory.config(mActivity);
    }

}
