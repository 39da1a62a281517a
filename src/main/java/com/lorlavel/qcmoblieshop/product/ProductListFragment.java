/*
 * Customizes the library's product list screen. The keyword and category come from the fragment
 * arguments, and the first query runs shortly after the view is created. The action bar title
 * becomes a search field that launches SearchKeyWordsActivity, and a returned keyword replaces the
 * category and restarts the query. Taps on the image or title in both the grid and single-column
 * layouts open ProductDetailFragment with the tapped product. An empty message is shown only when
 * the first page loads successfully with no results.
 */
package com.lorlavel.qcmoblieshop.product;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import com.lorlavel.qclibrary.activity.product.QCProductListFragment;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductListNavigationView;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.entry.category.QCProductCategory;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.ActivityFragmentSwitcher;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.search.SearchKeyWordsActivity;

public class ProductListFragment extends QCProductListFragment {

    /**
     * Saved in qcDefaultOptionsMenuCreated so onActivityResult can retitle it. It stays null until
     * that callback has run.
     */
    QCSimlpeActionBar simlpeActionBar;
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mSwipeRefreshView.setProgressBackgroundColor(R.color.base_swipe_color);
        mSwipeRefreshView.setColorSchemeColors(Color.WHITE);
        IMG_RESOURCE_LOADING = R.mipmap.home_product_img_loading;
        // Loads mKeyWord and mProductCategory from the arguments before the first query uses them.
        getQueryKeyWord();
        // The first query runs 300 ms after the view is created, posted through a Handler on the
        // thread that creates it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                queryFirst();
            }
        }, 300);
    }

    private void skipToSearchFragment() {
        Intent searchIntent = new Intent(mActivity, SearchKeyWordsActivity.class);
        // Request code 110 is not checked in onActivityResult; any RESULT_OK result with data
        // restarts the query.
        startActivityForResult(searchIntent, 110);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // The category is cleared, so the keyword from the search screen is the only filter
            // set here before queryFirst.
            mKeyWord = data.getStringExtra("queryKeyWord");
            mProductCategory = null;
            queryFirst();
            // The action bar may not have been created yet, so the title is updated only when it
            // exists.
            if(simlpeActionBar != null) {
                simlpeActionBar.titleView.setText(mKeyWord);
            }
        }
    }

    /**
     * Each call reads the arguments again and overwrites both fields. It is called from
     * onViewCreated and from qcDefaultOptionsMenuCreated.
     */
    private String getQueryKeyWord() {
        mKeyWord = getParamFromBundle("currentKeyWord");
        mProductCategory = (QCProductCategory) getSerializableFromBundle("currentCategory");
        return mKeyWord;
    }

    protected void skipToDetailFragment(QCProduct product) {
        Bundle bundle = new Bundle();
        // Uses the key that ProductDetailFragment.onCreate reads back.
        bundle.putSerializable("productDetail", product);
        ProductDetailFragment detailFragment = new ProductDetailFragment();
        detailFragment.setArguments(bundle);
        ActivityFragmentSwitcher.switchToFragment((IndexActivity) mActivity, this, detailFragment, true);
    }

    @Override
    protected void qcGridHolderOnBinder(TwoColumnRecycleHolder gridRecycleHolder, QCProduct product) {
        // One listener per bind captures the product, so the image and the title open the same
        // item. A recycled holder gets a fresh listener for its new product on rebind.
        ProductListItemClickListener listItemClickListener = new ProductListItemClickListener(product);
        gridRecycleHolder.twoImgView.setOnClickListener(listItemClickListener);
        gridRecycleHolder.textViewTitle.setOnClickListener(listItemClickListener);
    }

    @Override
    protected void qcSingleHolderOnBinder(SingleRecycleHolder singleRecycleHolder, QCProduct product) {
        ProductListItemClickListener listItemClickListener = new ProductListItemClickListener(product);
        singleRecycleHolder.singleImgView.setOnClickListener(listItemClickListener);
        singleRecycleHolder.textViewTitle.setOnClickListener(listItemClickListener);
    }

    @Override
    protected View qcGetCustomOptionsMenu() {
        return null;
    }

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
        this.simlpeActionBar = simlpeActionBar;
        // When the keyword text is empty, the TextView shows the hint set below instead.
        simlpeActionBar.titleView.setText(getQueryKeyWord());
        simlpeActionBar.titleView.setBackgroundResource(R.drawable.base_top_search_bg);
        simlpeActionBar.titleView.setTextColor(Color.WHITE);
        simlpeActionBar.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
        simlpeActionBar.titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        simlpeActionBar.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToSearchFragment();
            }
        });
        simlpeActionBar.titleView.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.mipmap.home_top_search), null, null, null);
        simlpeActionBar.leftBtn.setImageDrawable(QCStateDrawableUtils.newSelector(mActivity,
                R.mipmap.base_actionbar_back_normal, R.mipmap.base_actionbar_back_pressed));
        // Back pops the activity's fragment back stack.
        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.getFragmentManager().popBackStack();
            }
        });
        simlpeActionBar.titleView.setHint("请输入您需要的食材名称");
        simlpeActionBar.titleView.setHintTextColor(Color.WHITE);
        simlpeActionBar.rightButton.setVisibility(View.GONE);
    }

    @Override
    protected void qcTopNavigationCreated(QCProductListNavigationView navigationView) {
        navigationView.mColorNormal = QCBaseColorConstraints.BASE_COLOR_TEXT_INFO;
        navigationView.mColorSelected = QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG;
        // The same image is used for both selector states, so the switch buttons do not change
        // when pressed.
        navigationView.switchBgDrawableSingle = QCStateDrawableUtils.newSelector(mActivity,
                R.mipmap.product_list_switch_single, R.mipmap.product_list_switch_single);
        navigationView.switchBgDrawableGrid = QCStateDrawableUtils.newSelector(mActivity,
                R.mipmap.product_list_switch_grid, R.mipmap.product_list_switch_grid);
        navigationView.priceImgNormal = R.mipmap.product_list_top_price_normal;
        navigationView.priceImgDown = R.mipmap.product_list_top_price_down;
        navigationView.priceImgUp = R.mipmap.product_list_top_price_up;
        navigationView.flushViewNow();
    }

    @Override
    protected void qcPageLoadedFinished(boolean isFirstPage, boolean isSuccess, boolean isEmpty) {
        // The message is shown only when all three flags hold. A failed first page, a later page
        // or a non-empty result removes it. For example, a 1920 px screen gives a height of 1536
        // px, truncated by the int cast.
        if(isEmpty && isFirstPage && isSuccess){
            addEmptyTextView("未查询到任何食材", (int) (QCScreenUtils.getScreenHeight(mActivity) * 0.8));
        }else {
            removeEmptyView();
        }
    }
    
    @Override
    public void onResume() {
        super.onResume();
        GlobalConfigFactory.config(mActivity);
    }

    /**
     * Holds the product it was built with, so a tap always opens that product even if the holder
     * is later rebound with another listener.
     */
    private class ProductListItemClickListener implements View.OnClickListener {
        QCProduct currentProduct;
        public ProductListItemClickListener(QCProduct product){
            currentProduct = product;
        }

        @Override
        public void onClick(View v) {
            skipToDetailFragment(currentProduct);
        }
    }
}
