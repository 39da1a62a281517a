/*
 * Shows one product's detail page and leaves the app-specific parts to subclasses through abstract
 * hooks. onCreateView inflates the layout into mContentView, then styles the product views and
 * wires the cart and favorite controls, then the back button, then the image carousel; each step
 * ends with a hook call. queryProductDetailFromServer fetches the product by the current id and
 * replaces mProduct, then calls qcMarqueeLayoutUpdated and flushProductNow, which fills the views
 * and ends with qcDataFlushFinished. mProduct is the shared state: every click handler reads it
 * when tapped, not when the listener is built. Favorite changes go to the server first; only on
 * success are the local store and the button updated.
 */
package com.lorlavel.qclibrary.activity.product;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductAddOrRemoveView;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductNumberModifyFactory;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductServiceTagsView;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.entry.product.QCProductFormat;
import com.lorlavel.qclibrary.entry.product.QCProductService;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.product.QCServerProductConnect;
import com.lorlavel.qclibrary.server.product.QCServerProductQueryByIdRequest;
import com.lorlavel.qclibrary.server.product.QCServerProductQueryByIdResponse;
import com.lorlavel.qclibrary.server.user.QCServerUserConnect;
import com.lorlavel.qclibrary.server.user.QCServerUserFavorAddRequest;
import com.lorlavel.qclibrary.server.user.QCServerUserFavorsDeleteRequest;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qclibrary.widgets.marquee.QCSimpleMarqueeLayout;
import com.lorlavel.qclibrary.widgets.photo.QCPhotoViewPager;
import com.lorlavel.qclibrary.widgets.setting.QCSettingTextItemLayout;

import java.util.ArrayList;

/**
 *产品详细介绍页面
 */
public abstract class QCProductDetailFragment extends QCBaseFragment{

    /**
     * Product shown on this page; must be non-null before flushProductNow,
     * queryProductDetailFromServer or any click handler runs, and is replaced wholesale after a
     * successful query.
     */
    protected QCProduct mProduct;
    protected TextView tvTitle;
    protected Button btnFavor;
    protected TextView tvDesc;
    protected TextView tvPrice;
    protected TextView tvFormat;
    protected TextView tvKuaidi;
    protected TextView tvXiaoLiang;
    protected TextView tvGongHuo;
    protected QCProductServiceTagsView tagsView;
    //调整数量的控制按钮
    private QCProductAddOrRemoveView addOrRemoveView;
    //轮播图
    private QCSimpleMarqueeLayout mMarqueeLayout;

    protected QCSettingTextItemLayout paramtersItem;
    protected QCSettingTextItemLayout h5ExtraItem;
    protected QCSettingTextItemLayout reviewsItem;




    /**
     * Created in the constructor so a subclass hook never sees it null.
     */
    protected ArrayList<QCSimpleMarqueeLayout.IMarqueeItem> marqueeItems;

    public QCProductDetailFragment(){
         marqueeItems = new ArrayList<>();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent; every init method below reads mContentView, so this must run
        // first.
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.product_detail_main, null);
        // qcViewsCreated fires at the end of this call, so at that point the top bar is not wired
        // and mMarqueeLayout is still null.
        initProductInfo();
        initTopBar();
        initMarqueeLayout();
        return mContentView;
    }

    /**
     * 初始化顶部
     */
    private void initTopBar() {
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar);
        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back button just pops this fragment off the fragment manager's back stack.
                getFragmentManager().popBackStack();
            }
        });
        // Called after the left button is wired, so the subclass only adds its own menu items.
        qcDefaultOptionsMenuCreated(simlpeActionBar);
    }

    /**
     * 初始化图片轮播控件
     */
    private void initMarqueeLayout() {
        mMarqueeLayout = (QCSimpleMarqueeLayout) mContentView.findViewById(R.id.product_detail_marquee);
        mMarqueeLayout.setOnItemSelectedListener(new QCSimpleMarqueeLayout.MarqueeItemSelectedListener() {
            @Override
            public void onMarqueeItemSelected(QCSimpleMarqueeLayout.IMarqueeItem marqueeItem, int position) {
                //弹出图片浏览器
                QCPhotoViewPager photoViewPager = new QCPhotoViewPager(mActivity);
                // Passes the full image list plus the tapped index so the viewer opens on the same
                // image, e.g. tapping the third slide opens at position 2.
                photoViewPager.flushData(mProduct.getProductImgs(), position);
                // Shown as a popup anchored to the window's decor view at the bottom with zero
                // offsets.
                photoViewPager.showAtLocation(mActivity.getWindow().getDecorView(), Gravity.BOTTOM,0,0);
            }
        });

        // Subclass fills the carousel; the tap listener is already set, so tapped positions map
        // into mProduct's image list.
        qcMarqueeLayoutCreated(this.mMarqueeLayout);
    }

    /**
     * 初始化产品信息展示控件
     */
    private void initProductInfo() {

        tvTitle = (TextView) mContentView.findViewById(R.id.product_detail_title);
        tvTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        // Sizes are in dip units, so text scales with screen density like the other views here.
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_LARGE);

        View titleDivide = mContentView.findViewById(R.id.product_detail_favors_divide);
        titleDivide.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        btnFavor = (Button) mContentView.findViewById(R.id.product_detail_favors);
        // Transparent background leaves only the text and the top drawable that
        // flushFavorBtnStauts sets.
        btnFavor.setBackgroundColor(Color.TRANSPARENT);
        btnFavor.setText("收藏");
        btnFavor.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_SMALL);
        btnFavor.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);


        tvDesc = (TextView) mContentView.findViewById(R.id.product_detail_desc);
        tvDesc.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);

        tvPrice = (TextView) mContentView.findViewById(R.id.product_detail_price);
        tvPrice.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL);
        tvPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_SPECIAL_PRIMARY);


        tvFormat = (TextView) mContentView.findViewById(R.id.product_detail_format);
        tvFormat.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        tvFormat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);

        tvKuaidi = (TextView) mContentView.findViewById(R.id.product_detail_kuaidi);
        tvKuaidi.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        tvKuaidi.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);

        tvXiaoLiang = (TextView) mContentView.findViewById(R.id.product_detail_xiaoliang);
        tvXiaoLiang.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        tvXiaoLiang.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);

        tvGongHuo = (TextView) mContentView.findViewById(R.id.product_detail_gonghuo);
        tvGongHuo.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        tvGongHuo.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);


        paramtersItem = (QCSettingTextItemLayout) mContentView.findViewById(R.id.product_detail_parameters);
        paramtersItem.titleView.setText("产品参数");

        h5ExtraItem = (QCSettingTextItemLayout) mContentView.findViewById(R.id.product_detail_h5extra);
        h5ExtraItem.titleView.setText("查看更多图文描述");
        h5ExtraItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The HTML is read from mProduct at tap time, so a refreshed product's content is
                // what the subclass receives.
                qcScanProductH5Content(mProduct.getProductDetailHtml());
            }
        });

        reviewsItem = (QCSettingTextItemLayout) mContentView.findViewById(R.id.product_detail_reviews);
        reviewsItem.titleView.setText("查看更多评论");
        reviewsItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                
            }
        });

        tagsView = (QCProductServiceTagsView) mContentView.findViewById(R.id.product_detail_tags);
        tagsView.setBackgroundColor(Color.parseColor("#FCFCFC"));

        addOrRemoveView = (QCProductAddOrRemoveView) mContentView.findViewById(R.id.product_detail_add);
        // Starts at zero; flushProductNow later sets the count stored in the cart.
        addOrRemoveView.setNumber(0);
        addOrRemoveView.imgBtnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cart store changes first, then the displayed count; flushProductNow later
                // resets the display from the store.
                removeProductFromCart(mProduct);
                addOrRemoveView.reduceNumber();
            }
        });

        addOrRemoveView.imgBtnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addProductToCart(mProduct);
                addOrRemoveView.addNumber();
            }
        });

        //添加快捷输入数量的功能
        QCProductNumberModifyFactory.addNumberModifyDialog(addOrRemoveView, mActivity, mProduct);

        // Runs once all product views are found and styled, before the top bar and carousel are
        // set up.
        qcViewsCreated();
    }

    /**
     * 操作--添加该产品到购物车
     */
    private void addProductToCart(QCProduct product) {
        // Builds the cart entry from the product through the store, then adds it in the activity's
        // context.
        QCProductCartItem cartItem = QCCartProductsStore.getCartItemPOJO(product);
        QCCartProductsStore.addCartProductItem(mActivity, cartItem);
    }

    /**
     * 操作--从购物车中删除该产品
     */
    private void removeProductFromCart(QCProduct product) {
        // Same entry construction as adding, but asks the store to reduce that item.
        QCProductCartItem cartItem = QCCartProductsStore.getCartItemPOJO(product);
        QCCartProductsStore.reduceCartProductItem(mActivity,cartItem);
    }

    /**
     * Called from initProductInfo once the product views exist.
     */
    protected abstract void qcViewsCreated();

    /**
     * Called after a successful query, with mProduct already replaced and before flushProductNow.
     */
    protected abstract void qcMarqueeLayoutUpdated(QCSimpleMarqueeLayout marqueeLayout);

    /**
     * Called once from onCreateView after the carousel's tap listener is set.
     */
    protected abstract void qcMarqueeLayoutCreated(QCSimpleMarqueeLayout marqueeLayout);

    /**
     * 查看H5内容
     * @param productDetailHtml
     */
    protected abstract void qcScanProductH5Content(String productDetailHtml);
    /**
     * 默认右上角的菜单
     */
    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar actionBar);

    /**
     * 界面数据刷新完成后回调
     */
    protected abstract void qcDataFlushFinished();

    /**
     * 刷新ui
     */
    protected void flushProductNow(){
        // Needs both the views from onCreateView and a non-null mProduct.
        tvTitle.setText(mProduct.getProductTitle());
        tvDesc.setText(mProduct.getProductSimpleDesc());

        // Price and format are set only when there is at least one format; with formats [A, B] the
        // text comes from A, and with none the previous text stays.
        if(mProduct.getProductFormats()!=null && mProduct.getProductFormats().size()>0){
            //获取列表中第一个规格作为默认选项
            QCProductFormat productFormat =  mProduct.getProductFormats().get(0);
            tvPrice.setText(getPriceDesc(productFormat));
            tvFormat.setText(getFormatDesc(productFormat));
        }

        QCProductService productService = mProduct.getProductService();
        if(productService != null){
            // Plain string concatenation: a shipping price of 10 shows as "快递:10".
            tvKuaidi.setText("快递:" + productService.getShippingPrice());
            // Fixed label, not taken from the product.
            tvXiaoLiang.setText("益民配送");
            tvGongHuo.setText(productService.getServiceOffererDesc());

            // When the service is null, shipping, supplier and tags keep their old values.
            tagsView.flushData(productService.getServiceTags());
        }
        //更新商品选择状态
        addOrRemoveView.setNumber(QCCartProductsStore.getCartProductItemNumber(mActivity,mProduct));

        // Rebinds the favorite button from the local store after the cart count is restored.
        flushFavorBtnStauts();

        //通知刷新
        qcDataFlushFinished();
    }

    /**
     *更新按钮的状态
     */
    protected void flushFavorBtnStauts(){
        // State comes from the local favorites store, not the server; each call replaces the
        // single click listener, so the button switches between the add action and the remove
        // action.
        boolean isFavor = QCFavorProductsStore.containProduct(mActivity, this.mProduct);
        if(isFavor){
            //更改按钮样式
            btnFavor.setCompoundDrawablesWithIntrinsicBounds(null,mActivity.getResources().getDrawable(RESOURCE_MIPMAP_FAVOR_SELECTED),null,null);
            //添加响应事件
            btnFavor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    removeFavorProductFromServer();
                }
            });
        }else{
            //更改按钮样式
            btnFavor.setCompoundDrawablesWithIntrinsicBounds(null,mActivity.getResources().getDrawable(RESOURCE_MIPMAP_FAVOR_NORMAL),null,null);
            //添加响应事件
            btnFavor.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    addFavorProductFromServer();
                }
            });
        }
    }

    /**
     * Protected and non-final, so a subclass can replace these messages before any request runs.
     */
    protected String INFO_FAVOR_ADD_SUCCESS = "添加到收藏成功";
    protected String INFO_FAVOR_ADD_FAILD = "添加到收藏失败";
    protected String INFO_FAVOR_REMOVE_SUCCESS = "从收藏中移除成功";
    protected String INFO_FAVOR_REMOVE_FAILD = "从收藏中移除失败";

    /**
     * Drawable ids for the two favorite states, read on every flushFavorBtnStauts call; subclasses
     * may reassign them.
     */
    protected int RESOURCE_MIPMAP_FAVOR_NORMAL = R.mipmap.product_detail_favors_normal;
    protected int RESOURCE_MIPMAP_FAVOR_SELECTED = R.mipmap.product_detail_favors_normal;

    /**
     * 网络数据连接，添加到收藏
     */
    protected void addFavorProductFromServer(){
        // The HUD is dismissed at the end of the callback in both the success and failure
        // branches.
        final com.kaopiz.kprogresshud.KProgressHUD progressHUD = getDefaultProgressHUD();

        QCServerUserFavorAddRequest addRequest = new QCServerUserFavorAddRequest();
        addRequest.product = this.mProduct;

        QCServerUserConnect.addFavor(mActivity,addRequest,new QCServerConnectFinishedListener<QCServerBaseResponse>(){
            @Override
            public void qcServerConntectedListener(QCServerBaseResponse response) {

                // Only on success is the product added to the local store and the button rebound
                // to the remove action; on failure the button keeps its add action.
                if(response.mErrorMsg.isSuccess){
                    showSnackBarMsg(INFO_FAVOR_ADD_SUCCESS);
                    //添加到本地缓存
                    QCFavorProductsStore.addFavorProduct(mActivity,mProduct);
                    flushFavorBtnStauts();

                }else{
                    showSnackBarMsg(INFO_FAVOR_ADD_FAILD);
                }

                progressHUD.dismiss();
            }
        });
    }

    /**
     * 网络数据连接，从收藏中移除
     */
    protected void removeFavorProductFromServer(){
        final com.kaopiz.kprogresshud.KProgressHUD progressHUD = getDefaultProgressHUD();
        QCServerUserFavorsDeleteRequest deleteRequest = new QCServerUserFavorsDeleteRequest();
        // The delete request takes a list; here it holds just the current product.
        ArrayList<QCProduct> products = new ArrayList<QCProduct>();
        products.add(this.mProduct);
        deleteRequest.products = products;

        QCServerUserConnect.removeFavors(mActivity, deleteRequest, new QCServerConnectFinishedListener<QCServerBaseResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerBaseResponse response) {
                if (response.mErrorMsg.isSuccess) {
                    showSnackBarMsg(INFO_FAVOR_REMOVE_SUCCESS);
                    // Local store removal must come before flushFavorBtnStauts, which reads the
                    // store to pick the button state.
                    QCFavorProductsStore.removeFavorProduct(mActivity,mProduct);
                    flushFavorBtnStauts();

                } else {
                    showSnackBarMsg(INFO_FAVOR_REMOVE_FAILD);
                }
                progressHUD.dismiss();

            }
        });
    }

    /**
     * 网络数据连接，查询数据
     */
    protected void queryProductDetailFromServer(){

        QCServerProductQueryByIdRequest queryByIdRequest = new QCServerProductQueryByIdRequest();
        // Only the id of the current product is sent, so mProduct needs at least a valid id before
        // calling.
        queryByIdRequest.productId = this.mProduct.getProductId();

        QCServerProductConnect.queryById(mActivity,queryByIdRequest,new QCServerConnectFinishedListener<QCServerProductQueryByIdResponse>(){
            @Override
            public void qcServerConntectedListener(QCServerProductQueryByIdResponse response) {
                // On success the carousel hook runs before flushProductNow, which in turn ends
                // with qcDataFlushFinished; on failure mProduct and the views are left unchanged
                // and the server's error text is appended to the message.
                if(response.mErrorMsg.isSuccess){
                    //更新当前产品
                    mProduct = response.mProduct;
                    //更新轮播图控件
                    qcMarqueeLayoutUpdated(mMarqueeLayout);
                    //刷新界面
                    flushProductNow();

                }else{
                    showSnackBarMsg("请求失败,"+response.mErrorMsg.errorMsg);
                }
            }
        });

    }
}
