/*
 * Specializes the library's activity detail screen for this shop. It sets the loading image and
 * refresh colours, and reads the QCActivity that ActivityListFragment puts under
 * "currentActivity". It then starts the first query 300 ms after the view is created. The action
 * bar gets a title, a back button that pops the fragment back stack, and a right button that flips
 * the product list between single and grid layouts according to isSingleMode. In either layout,
 * tapping a product's image or title opens ProductDetailFragment with that product.
 */
package com.lorlavel.qcmoblieshop.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageButton;

import com.lorlavel.qclibrary.activity.activities.QCActivityDetailFragment;
import com.lorlavel.qclibrary.entry.others.QCActivity;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.ActivityFragmentSwitcher;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.product.ProductDetailFragment;

public class ActivityDetailFragment extends QCActivityDetailFragment
{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Runs before the delayed query is posted, so mActivityInfo has already been read from the
        // arguments when queryFirst is called.
        initCustomView();
        // The Handler binds to the looper of the thread running onViewCreated, so queryFirst runs
        // on that same thread about 300 ms later rather than inside this call.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                queryFirst();
            }
        }, 300);
    }

    /**
     * 初始化自定义属性
     */
    private void initCustomView()
    {
        IMG_RESOURCE_LOADING = R.mipmap.home_product_img_loading;
        mSwipeRefreshView.setProgressBackgroundColor(R.color.base_swipe_color);
        mSwipeRefreshView.setColorSchemeColors(Color.WHITE);

        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // The key matches the one ActivityListFragment uses; with no arguments, mActivityInfo
            // keeps whatever value it already had.
            mActivityInfo = (QCActivity) arguments.getSerializable("currentActivity");
        }
    }

    /**
     * 切换到商品详情页面
     */
    private void skipToProductDetail(QCProduct product)
    {
        // The product travels under "productDetail", so ProductDetailFragment must read it with
        // that key.
        Bundle arguments = new Bundle();
        ProductDetailFragment productFragment;

        arguments.putSerializable("productDetail", product);

        productFragment = new ProductDetailFragment();
        productFragment.setArguments(arguments);

        // mActivity is cast to IndexActivity, so this fragment must be hosted by IndexActivity or
        // a ClassCastException is thrown on the first product tap.
        ActivityFragmentSwitcher.switchToFragment((IndexActivity) mActivity,
                this, productFragment, true);
    }

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar)
    {
        simlpeActionBar.titleView.setText("活动详情");
        initSwitchBtn(simlpeActionBar.rightButton);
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
                // Pops the most recent entry of the host activity's fragment back stack.
                mActivity.getFragmentManager().popBackStack();
            }
        });
    }

    /**
     * 设置右上角布局切换按钮
     */
    private void initSwitchBtn(final ImageButton switchBtn)
    {
        // The starting icon shows the current layout: activity_top_single in single mode,
        // activity_top_grid otherwise.
        if (isSingleMode)
        {
            switchBtn.setImageResource(R.mipmap.activity_top_single);
        }
        else
        {
            switchBtn.setImageResource(R.mipmap.activity_top_grid);
        }

        switchBtn.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // isSingleMode is read at click time, not when the listener is made, so each tap
                // shows the icon of the layout it is switching to and then calls the matching
                // switch method.
                if (isSingleMode)
                {
                    switchBtn.setImageResource(R.mipmap.activity_top_grid);
                    swithToGridRecycle();
                }
                else
                {
                    switchBtn.setImageResource(R.mipmap.activity_top_single);
                    switchToSingleRecycle();
                }

            }
        });
    }

    @Override
    protected void qcSingleHolderOnBinder(final SingleRecycleHolder singleRecycleHolder, QCProduct product)
    {
        // A new listener is made on every bind, so a recycled holder's image and title always open
        // the product most recently bound to that row.
        ProductListItemClickListener listItemClickListener
                = new ProductListItemClickListener(product);
        singleRecycleHolder.singleImgView.setOnClickListener(listItemClickListener);
        singleRecycleHolder.textViewTitle.setOnClickListener(listItemClickListener);
    }

    @Override
    protected void qcGridHolderOnBinder(final TwoColumnRecycleHolder gridRecycleHolder, QCProduct product)
    {
        ProductListItemClickListener listItemClickListener
                = new ProductListItemClickListener(product);
        gridRecycleHolder.twoImgView.setOnClickListener(listItemClickListener);
        gridRecycleHolder.textViewTitle.setOnClickListener(listItemClickListener);
    }

    /**
     * 商品列表项点击事件处理listener
     */
    private class ProductListItemClickListener implements View.OnClickListener
    {

        /**
         * Fixed per listener, so a click opens the product of the row the listener was made for,
         * not whichever row is tapped later.
         */
        QCProduct currentProduct;

        public ProductListItemClickListener(QCProduct product)
        {
            this.currentProduct = product;
        }

        @Override
        public void onClick(View v)
        {
            skipToProductDetail(currentProduct);
        }
    }

    @Override
    protected View qcGetCustomOptionsMenu()
    {
        // Returns null, so no custom options view is supplied.
        return null;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reapplies GlobalConfigFactory's configuration to the host activity each time this
        // fragment resumes, including on return from a product page.
        GlobalConfigFactory.config(mActivity);
    }
}
