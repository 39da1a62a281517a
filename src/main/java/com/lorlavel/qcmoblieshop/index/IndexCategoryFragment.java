/*
 * Fills the library's two-pane category fragment, a left category list with a right grid, with
 * this app's data, item styling and search toolbar. Categories come from a test factory when the
 * test flag is on, otherwise from the stored category store. Picking a category, or getting a
 * keyword back from the search screen, builds a ProductListFragment with both values in its
 * arguments and switches to it through ActivityFragmentSwitcher. The fragment assumes an
 * IndexActivity host and shows that activity's bottom bar again whenever it is unhidden.
 */
package com.lorlavel.qcmoblieshop.index;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.RelativeLayout;

import com.lorlavel.qclibrary.activity.index.QCIndexCategoryFragment;
import com.lorlavel.qclibrary.activity.index.QCIndexCategorySelectedListener;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBasePageRuler;
import com.lorlavel.qclibrary.data.QCCategoryStore;
import com.lorlavel.qclibrary.entry.category.QCProductCategory;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.ActivityFragmentSwitcher;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.product.ProductListFragment;
import com.lorlavel.qcmoblieshop.search.SearchKeyWordsActivity;
import com.lorlavel.qcmoblieshop.test.TestCategoryFactory;

/**
 * 首页中分类界面
 */
public class IndexCategoryFragment extends QCIndexCategoryFragment implements QCBasePageRuler{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The loading image is set before initData and initViews, and initViews only refreshes the
        // adapters after initData has assigned mCategories; reversing the two calls would draw the
        // old list.
        super.onViewCreated(view, savedInstanceState);
        //赋值加载图片
        super.IMG_RESOURCE_LOADING = R.mipmap.category_img_loading;
        //初始化数据
        initData();
        //初始化
        initViews();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The cast assumes the host is IndexActivity and throws ClassCastException anywhere else.
        // Only the unhide case is handled here; hiding the bar is left to whoever opens the page
        // on top.
        IndexActivity indexActivity = (IndexActivity)mActivity;
        if(!hidden) {
            //重新显示底部菜单栏
            indexActivity.showBottomBar();
        }
    }

    @Override
    public void initViews() {
        //刷新左侧列表
        mLeftRecyclerAdapter.notifyDataSetChanged();
        //刷新右侧列表
        super.flushRightListNow();
    }

    @Override
    public void initData() {
        // With the test flag on, the stored categories are never read.
        if(QCBaseConstraints.IS_TEST_NOW) {
            //初始化数据源
            this.mCategories = TestCategoryFactory.getTestCategories();
        }
        else{
            this.mCategories =  QCCategoryStore.getstoredCategories(mActivity);
        }
        //设置选中监听
        mCategorySelectedListener = new QCIndexCategorySelectedListener() {
            @Override
            public void qcIndexCategorySelected(QCProductCategory selectedCategory) {
                //跳转到产品展示界面
                skipToProductListFragment(selectedCategory, null);
            }
        };
    }

    @Override
    public void saveData() {

    }

    @Override
    public void flushPage() {

    }

    /**
     * 跳转到搜索界面
     */
    private void skipToSearchFragment(){
        //跳转到搜索界面
        ActivityFragmentSwitcher.skipForResult(this, SearchKeyWordsActivity.class, 110);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The bar is shown on any returned result, including cancel. The request code is not
        // checked, so RESULT_OK from any request started here leads to a keyword search.
        super.onActivityResult(requestCode, resultCode, data);
        IndexActivity indexActivity = (IndexActivity)mActivity;
        indexActivity.showBottomBar();
        //成功返回结果
        if(Activity.RESULT_OK==resultCode){
            // Hidden again because the keyword opens a product list over this tab.
            indexActivity.hideBottomBar();
            //获取搜索关键字
            String keyWord = data.getStringExtra("queryKeyWord");
            //跳转到ProductListFragment中
            skipToProductListFragment(null, keyWord);
        }
    }

    /**
     * 跳转到ProductListFragment
     * @param selectedCategory
     * @param queryKeyWord
     */
    private  void  skipToProductListFragment(QCProductCategory selectedCategory, String queryKeyWord){
        // Exactly one argument is non-null per path: a category pick passes a null keyword and a
        // search passes a null category, so the product list receives one of the two keys holding
        // null.
        ProductListFragment productListFragment = new ProductListFragment();
        //传递参数
        Bundle bundle = new Bundle();
        bundle.putSerializable("currentCategory", selectedCategory);
        bundle.putString("currentKeyWord", queryKeyWord);
        productListFragment.setArguments(bundle);
        ActivityFragmentSwitcher.switchToFragment((IndexActivity)mActivity, this, productListFragment, true);
    }

    /**
     * Toolbar中菜单显示初始化时调用
     * @param qcSimlpeActionBar
     */
    @Override
    protected void qcOptionsMenuCreated(QCSimlpeActionBar qcSimlpeActionBar) {
        //菜单项样式定义
        qcSimlpeActionBar.titleView.setBackgroundResource(R.drawable.base_top_search_bg);
        // The title view doubles as a search button: its text looks like a hint, and a tap opens
        // the search screen.
        qcSimlpeActionBar.titleView.setText("请输入您需要的食材名称");
        qcSimlpeActionBar.titleView.setTextColor(Color.WHITE);
        //定义左侧搜索图片资源
        qcSimlpeActionBar.titleView.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.mipmap.home_top_search), null, null, null);
        //定义字体大小
        qcSimlpeActionBar.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
        //定义点击监听
        qcSimlpeActionBar.titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到搜索界面
                skipToSearchFragment();
            }
        });
        //自定义界面位置大小
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams((int)(QCScreenUtils.getScreenWidth(mActivity)*0.9), RelativeLayout.LayoutParams.WRAP_CONTENT);
        // The title takes 90% of the screen width, e.g. 972 px on a 1080 px screen, and is centred
        // in the action bar.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        qcSimlpeActionBar.titleView.setLayoutParams(params);
    }

    /**
     * 获取自定义的右侧选项菜单内容，若为空则不添加
     * @return
     */
    @Override
    protected View qcGetCustomOptionsMenu() {
        // Null means no custom options menu is added to the right of the bar.
        return null;
    }

    /**
     * 对左侧RecyclerList的每一项item定义显示数据和操作
     * @param category
     * @param leftRecylerHolder
     * @param isSeleced
     */
    @Override
    protected void qcLeftRecycleHolderOnBinder(QCProductCategory category, LeftRecylerHolder leftRecylerHolder, boolean isSeleced) {
        //设置被选中时的样式
        leftRecylerHolder.imageView.setBackgroundResource(R.mipmap.category_left_selected);
        //被选中的Item
        if(isSeleced){
            // Both branches set the title colour, so a recycled holder never keeps the previous
            // item's selected colour.
            leftRecylerHolder.textView_title.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
        }
        //未被选则
        else{
            leftRecylerHolder.textView_title.setTextColor(Color.parseColor("#666666"));
        }
    }

    /**
     * 对右侧GridList中每一项item定义显示数据和操作
     * @param category
     * @param holder
     * @param type
     */
    @Override
    protected void qcRightRecycleHolderOnBinder(QCProductCategory category, RightGridHolder holder, int type) {

    }

    /**
     * 重置一次配置
     */
    @Override
    public void onResume() {
        super.onResume();
        // Like IndexActivity.onResume, reapplies the global settings each time this fragment
        // resumes.
        GlobalConfigFactory.config(mActivity);
    }
}
