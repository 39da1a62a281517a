/*
 * Customizes the library's product detail screen for this shop. The product arrives in the
 * fragment arguments under "productDetail" and is stored in mProduct in onCreate, and every later
 * hook reads it. The hooks fill the image carousel from the product's images and open bottom
 * popups for service tags and parameters. They also gate the favor button on a logged-in user and
 * open the product's H5 content in a BrowserFragment pushed through ActivityFragmentSwitcher.
 * onCreate also swaps the inherited favor icons and result messages for this app's own.
 */
package com.lorlavel.qcmoblieshop.product;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.lorlavel.qclibrary.activity.product.QCProductDetailFragment;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductParametersView;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductServiceDetailsView;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qclibrary.widgets.marquee.QCSimpleMarqueeLayout;
import com.lorlavel.qcmoblieshop.ActivityFragmentSwitcher;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.browser.BrowserFragment;
import com.lorlavel.qcmoblieshop.index.IndexActivity;

public class ProductDetailFragment extends QCProductDetailFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RESOURCE_MIPMAP_FAVOR_NORMAL = R.mipmap.product_detail_favor_normal;
        RESOURCE_MIPMAP_FAVOR_SELECTED = R.mipmap.product_detail_favor_selected;
        // Read with the same key that ProductListFragment.skipToDetailFragment writes. The
        // carousel, popups and H5 hooks all read mProduct, so it has to be set here, before the
        // view exists.
        mProduct = (QCProduct) getSerializableFromBundle("productDetail");
        INFO_FAVOR_ADD_SUCCESS = "添加到食材库成功";
        INFO_FAVOR_ADD_FAILD = "添加到食材库失败";
        INFO_FAVOR_REMOVE_SUCCESS = "从食材库中移除成功";
        INFO_FAVOR_REMOVE_FAILD = "从食材库中移除失败";
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the product that was passed in first, then asks the server for its details.
        super.flushProductNow();
        queryProductDetailFromServer();
    }

    @Override
    protected void qcMarqueeLayoutUpdated(QCSimpleMarqueeLayout marqueeLayout) {
        // Clearing first keeps repeated updates from adding images twice. Each image entry becomes
        // one carousel item, with the other two constructor arguments left empty.
        marqueeItems.clear();
        int count = mProduct.getProductImgs().size();
        for (int i = 0; i < count; i++) {
            QCSimpleMarqueeLayout.IMarqueeItem marqueeItem = new QCSimpleMarqueeLayout.IMarqueeItem(mProduct.getProductImgs().get(i), "", "");
            marqueeItems.add(marqueeItem);
        }
        QCSimpleMarqueeLayout.IMarqueeInfo marqueeInfo = QCSimpleMarqueeLayout.IMarqueeInfo.getInstance(
                QCSimpleMarqueeLayout.MarqueeIndicatorPositionStyle.position_center,
                QCSimpleMarqueeLayout.MarqueeIndicatorStyle.style_circle);
        marqueeInfo.widthDivHeight = 1.2f;
        marqueeInfo.destWidth = QCScreenUtils.getScreenWidth(mActivity);
        marqueeInfo.scaleType = ImageView.ScaleType.FIT_CENTER;
        marqueeLayout.flushWithData(marqueeItems, marqueeInfo);
    }

    @Override
    protected void qcMarqueeLayoutCreated(QCSimpleMarqueeLayout marqueeLayout) {
        // At creation the carousel is flushed with an empty list but with the same settings used
        // in qcMarqueeLayoutUpdated. Images only appear once that update runs.
        marqueeItems.clear();
        QCSimpleMarqueeLayout.IMarqueeInfo marqueeInfo = QCSimpleMarqueeLayout.IMarqueeInfo.getInstance(
                QCSimpleMarqueeLayout.MarqueeIndicatorPositionStyle.position_center,
                QCSimpleMarqueeLayout.MarqueeIndicatorStyle.style_circle);
        marqueeInfo.widthDivHeight = 1.2f;
        marqueeInfo.destWidth = QCScreenUtils.getScreenWidth(mActivity);
        marqueeInfo.scaleType = ImageView.ScaleType.FIT_CENTER;
        marqueeLayout.flushWithData(marqueeItems, marqueeInfo);
    }

    @Override
    protected void qcViewsCreated() {
        tagsView.tvDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new popup, fills it with the current mProduct data and anchors
                // it at the bottom of mContentView. Data that arrives later from the server
                // therefore shows on the next tap.
                QCProductServiceDetailsView detailsView
                        = new QCProductServiceDetailsView(mActivity);
                detailsView.tvClose.setBackgroundDrawable(QCStateDrawableUtils
                        .newColorSelector(mActivity, QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG, Color.parseColor("#bb3ab456")));
                detailsView.colorTitle = Color.parseColor("#666666");
                detailsView.flushData(mProduct.getProductService().getServiceTags());
                detailsView.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
            }
        });

        paramtersItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                QCProductParametersView parametersView
                        = new QCProductParametersView(mActivity);
                parametersView.tvClose.setBackgroundDrawable(QCStateDrawableUtils
                        .newColorSelector(mActivity, QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG, Color.parseColor("#bb3ab456")));
                parametersView.flushData(mProduct.getProductParameters());
                parametersView.showAtLocation(mContentView, Gravity.BOTTOM, 0, 0);
            }
        });
        // The reviews entry is hidden on this screen.
        reviewsItem.setVisibility(View.GONE);

        btnFavor.setText("加入食材库");
        btnFavor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a stored user triggers the server favor call. Without one, the user just
                // gets a snackbar message and no request is made.
                if(QCUserStore.getUserInfo(mActivity) != null){
                    addFavorProductFromServer();
                }else{
                    showSnackBarMsg("请先进行登录");
                }
            }
        });
    }

    @Override
    protected void qcScanProductH5Content(String h5Content) {
        BrowserFragment detailFragment = new BrowserFragment();
        Bundle bundle = new Bundle();
        bundle.putString("h5Content", h5Content);
        bundle.putString("h5Title", "图文介绍");
        detailFragment.setArguments(bundle);
        // The cast means this fragment must be hosted by IndexActivity; any other host throws
        // ClassCastException here.
        ActivityFragmentSwitcher.switchToFragment((IndexActivity) mActivity, this, detailFragment, true);
    }

    @Override
    protected View qcGetCustomOptionsMenu() {
        return null;
    }

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
        simlpeActionBar.titleView.setText("产品详情");
        simlpeActionBar.leftBtn.setImageDrawable(QCStateDrawableUtils.newSelector(mActivity,
                R.mipmap.base_actionbar_back_normal, R.mipmap.base_actionbar_back_pressed));
        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back pops the activity's fragment back stack instead of finishing the activity.
                mActivity.getFragmentManager().popBackStack();
            }
        });
    }

    @Override
    protected void qcDataFlushFinished() {
        // This runs after the data flush, so the fixed text here replaces whatever the flush put
        // into tvXiaoLiang.
        tvXiaoLiang.setText("急速配送");
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Global config is reapplied on every resume, including when returning from the pushed
        // BrowserFragment.
        GlobalConfigFactory.config(mActivity);
    }
}
