/*
 * Shows a pageable product list in a fragment that subclasses complete through abstract hooks for
 * the action bar, the top navigation, per-row binding and page-load results. onCreateView inflates
 * the layout and wires a top filter bar, a two-way pull-to-refresh view and a RecyclerView.
 * Pulling down or changing the sort order calls queryFirst, and pulling up calls queryNext. Each
 * query goes by category when mProductCategory is set and by mKeyWord otherwise; its callback
 * replaces or extends the shared mProducts list, stores the next start index in mQueryCondition
 * and has the active adapter rebind. Both adapters read mProducts on every bind, and their rows
 * change the cart store through plus and minus buttons.
 */
package com.lorlavel.qclibrary.activity.product;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductAddOrRemoveView;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductListNavigationView;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductNumberModifyFactory;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.entry.category.QCProductCategory;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.entry.product.QCProductFormat;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.product.QCServerProductConnect;
import com.lorlavel.qclibrary.server.product.QCServerProductQueryByCategoryRequest;
import com.lorlavel.qclibrary.server.product.QCServerProductQueryByKeyWordRequest;
import com.lorlavel.qclibrary.server.product.QCServerProductsQueryResponse;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;

import java.util.ArrayList;

/**
 * Subclasses must implement the five abstract hooks at the bottom. Rows are drawn by one of two
 * adapter and holder pairs, and isSingleMode records which pair is attached so that flushDataNow
 * notifies the right adapter.
 */
public abstract class QCProductListFragment extends QCBaseFragment {

    // 背景替代图片
    protected static int IMG_RESOURCE_LOADING = R.drawable.ic_launcher;
    // 无数据提示
    protected static String INFO_EMPTY_NO_MORE = "暂时没有更多食材了";

    // 顶部筛选
    private QCProductListNavigationView mTopView;
    // 刷出控件
    protected SwipyRefreshLayout mSwipeRefreshView;
    // 列表控件
    protected RecyclerView mRecycleView;
    // 商品列表加载 Handler
    protected DataQueryHandler mDataQueryHandler;
    // 商品列表
    protected ArrayList<QCProduct> mProducts = new ArrayList<>();
    // 商品分类
    protected QCProductCategory mProductCategory;
    // 适配器
    protected SingleRecycleAdapter mSingleAdapter;
    // 两列适配器
    protected TwoColumnRecycleAdapter mTwoColumnAdapter;
    // 当前布局状态
    protected QCProductListNavigationView.QCProductListLayoutType mCurrentLayoutType = QCProductListNavigationView.QCProductListLayoutType.GridLayoutSingleColumn;
    // 排序状态
    protected QCProductListNavigationView.QCProductOrder mCurrentProductOrder = QCProductListNavigationView.QCProductOrder.QCProductOrderZH;
    // 查询条件
    protected QCProductQueryCondition mQueryCondition = new QCProductQueryCondition();
    // 单列模式
    private boolean isSingleMode = true;
    // 关键字模式
    protected String mKeyWord = "";


    /**
     * 重写创建 view
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 创建 View
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.product_list_main, null);
        // 设置高度
        mContentView.setMinimumHeight(mMinHeight);
        // Handler
        mDataQueryHandler = new DataQueryHandler();
        // 创建 Toop
        initTopView();
        // 创建 SwipeRefresh
        initSwipeRefresh();
        // 创建 RecycleVIew
        initRecycleView();
        // Each init step looks up views in mContentView, so the inflate above must come first.
        // initTopView runs before initSwipeRefresh, yet its listener uses mSwipeRefreshView, so
        // that listener must not fire while qcTopNavigationCreated runs, while the field is still
        // null. initRecycleView attaches the single-column adapter, which matches the starting
        // value of mCurrentLayoutType.
        initTopBar();
        return mContentView;
    }

    /**
     * 初始化 Top Bar
     */
    private void initTopBar() {
        // The action bar is taken from the inflated layout and passed to the subclass hook, which
        // fills its menu.
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar)mContentView.findViewById(R.id.base_topbar);
        this.qcDefaultOptionsMenuCreated(simlpeActionBar);
    }

    /**
     * 创建顶部 多层筛选
     */
    private void initTopView() {
        // Top View
        mTopView = (QCProductListNavigationView) mContentView.findViewById(R.id.product_list_top);
        // 设置改变监听
        mTopView.listenRulerChanged(new QCProductListNavigationView.QCProductListRulerChangedListener() {
            @Override
            public void qcProductListOrderRulerChanged(QCProductListNavigationView.QCProductOrder orderRuler) {
                // 判断排序条件是否更改
                if (mCurrentProductOrder != orderRuler) {
                    // Only a real change of order goes on; choosing the current order again does
                    // nothing. The new order is stored before queryFirst because the first-page
                    // request reads mCurrentProductOrder when it is built.
                    mCurrentProductOrder = orderRuler;
                    // 刷新
                    if (!mSwipeRefreshView.isRefreshing()) {
                        mSwipeRefreshView.setRefreshing(true);
                    }
                    queryFirst();
                }
            }

            // Acts only on a move between the two known layout types when the type actually
            // differs, so choosing the current layout again keeps the current adapter. Each switch
            // builds a new layout manager and adapter over the same mProducts, so no reload is
            // needed. mCurrentLayoutType is updated after the switch, and both branches test that
            // state.
            @Override
            public void qcProductListLayoutRulerChanged(QCProductListNavigationView.QCProductListLayoutType layoutRuler) {
                // 判断布局方式
                if (layoutRuler == QCProductListNavigationView.QCProductListLayoutType.GridLayoutSingleColumn &&
                        mCurrentLayoutType == QCProductListNavigationView.QCProductListLayoutType.GridLayoutTwoColumn) {
                    switchToSingleRecycle();
                    mCurrentLayoutType = layoutRuler;
                } else if (layoutRuler == QCProductListNavigationView.QCProductListLayoutType.GridLayoutTwoColumn &&
                        mCurrentLayoutType == QCProductListNavigationView.QCProductListLayoutType.GridLayoutSingleColumn) {
                    swithToGridRecycle();
                    mCurrentLayoutType = layoutRuler;
                }
            }
        });
        // 交给接口操作
        this.qcTopNavigationCreated(mTopView);
    }


    /**
     * 初始化 Swipe Refresh
     */
    private void initSwipeRefresh() {
        // Swipe Refresh
        mSwipeRefreshView = (SwipyRefreshLayout) mContentView.findViewById(R.id.product_recycle_swipe);
        // Sets the pull distance that must be reached before onRefresh fires.
        mSwipeRefreshView.setDistanceToTriggerSync(50);
        // 设置监听刷新
        mSwipeRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // The layout refreshes in both directions. A pull from the TOP edge reloads from
                // the first page, and any other direction, a pull up at the bottom, appends the
                // next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    // 刷新
                    QCProductListFragment.this.queryFirst();
                } else {
                    // 加载下一页
                    QCProductListFragment.this.queryNext();
                }
            }
        });
    }

    /**
     * 创建 Recycle View
     */
    private void initRecycleView() {
        // 创建
        mRecycleView = (RecyclerView) mContentView.findViewById(R.id.product_recycle);
        // 设置越界模式
        mRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 设置每个Item大小固定
        mRecycleView.setHasFixedSize(true);
        // 设置 item 动画
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        // 首次创建
        switchToSingleRecycle();
    }


    /**
     * 切换至单列
     */
    protected void switchToSingleRecycle() {
        // 更改状态
        isSingleMode = true;
        // 单列列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 1);
        // A GridLayoutManager with a span count of 1 lays items in one column, so both modes use
        // the same manager class. isSingleMode is set before this so that flushDataNow targets the
        // adapter created here.
        mRecycleView.setLayoutManager(gridLayoutManager);
        // 适配器
        mSingleAdapter = new SingleRecycleAdapter();
        // A new adapter is made on every switch. It keeps no list of its own and reads mProducts
        // on each bind, so it shows the current data at once.
        mRecycleView.setAdapter(mSingleAdapter);
    }

    /**
     * 切换至两列
     */
    protected void swithToGridRecycle() {
        // 更改状态
        isSingleMode = false;
        // 两列列表
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        // A span count of 2 places two items side by side in each row.
        mRecycleView.setLayoutManager(gridLayoutManager);
        // 适配器
        mTwoColumnAdapter = new TwoColumnRecycleAdapter();
        // mTwoColumnAdapter exists only after the first call to this method. isSingleMode is false
        // only after that call too, which is what lets flushDataNow reach this adapter without
        // finding it null.
        mRecycleView.setAdapter(mTwoColumnAdapter);
    }


    /**
     * 添加至购物车
     */
    private void addProductToCart(QCProduct product) {
        // 添加至购物车 Store
        QCProductCartItem cartItem = QCCartProductsStore.getCartItemPOJO(product);
        // The product is turned into a cart item and handed to the cart store with the activity as
        // context. The click handler changes the row's counter right after this returns.
        QCCartProductsStore.addCartProductItem(mActivity, cartItem);
    }

    /**
     * 从购物车移除
     */
    private void removeProductFromCart(QCProduct product) {
        // 在购物车中移除
        QCProductCartItem cartItem = QCCartProductsStore.getCartItemPOJO(product);
        // Counterpart of addProductToCart: the same kind of cart item is built and passed to the
        // store's reduce call.
        QCCartProductsStore.reduceCartProductItem(mActivity, cartItem);
    }

    /**
     * 立刻刷新数据
     */
    protected void flushDataNow() {
        // Only the adapter now attached to the RecyclerView is notified. The detached one is
        // dropped, because the next switch creates a new adapter anyway.
        if (isSingleMode) {
            mSingleAdapter.notifyDataSetChanged();
        } else {
            mTwoColumnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 首次查询
     */
    protected void queryFirst() {
        // A non-null mProductCategory selects category mode. When it is null the query uses
        // mKeyWord, which may still be the empty string it starts with.
        if (mProductCategory != null) {
            this.queryProductsByCategoryFromServer_first();
        } else {
            this.queryProductsByKeywordFromServer_first();
        }
    }

    /**
     * 下一页查询
     */
    protected void queryNext() {
        // Uses the same mode test as queryFirst, so paging continues in whichever mode the last
        // successful first page left set.
        if (mProductCategory != null) {
            this.queryProductsByCategoryFromServer_next();
        } else {
            this.queryProductByKeywordFromServer_next();
        }
    }

    /**
     * 查询分类商品，首页数据
     */
    protected void queryProductsByCategoryFromServer_first() {
        // 刷新
        if (!mSwipeRefreshView.isRefreshing()) {
            // A pull-down refresh already shows the spinner; calls that come from code, such as an
            // order change, turn it on here.
            mSwipeRefreshView.setRefreshing(true);
        }
       // The first-page request gets a fresh condition that carries only the current order, so it
       // does not reuse the start index left in mQueryCondition by earlier paging.
       QCServerProductQueryByCategoryRequest queryByCategoryRequest = new QCServerProductQueryByCategoryRequest();
        queryByCategoryRequest.categoryId = mProductCategory.getCategoryId();
         queryByCategoryRequest.queryCondition = new QCProductQueryCondition();
         queryByCategoryRequest.queryCondition.setOrderRuler(mCurrentProductOrder);
         QCServerProductConnect.queryByCategory(mActivity, queryByCategoryRequest, new QCServerConnectFinishedListener<QCServerProductsQueryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerProductsQueryResponse response) {
                boolean isEmpty = true;
                // 刷新
                mSwipeRefreshView.setRefreshing(false);
                // On failure mProducts and mQueryCondition stay as they were and isEmpty stays
                // true, so the hook receives (true, false, true).
                if (response.mErrorMsg.isSuccess) {
                    // The two modes are kept exclusive. Success here clears the keyword, and a
                    // keyword success clears mProductCategory.
                    mKeyWord = "";
                    // The response list replaces mProducts outright. The adapters read the field
                    // on each bind, so flushDataNow shows the new list without it being handed to
                    // them.
                    mProducts = response.mProducts;
                    isEmpty = ((mProducts == null || mProducts.isEmpty()) ? true : false);
                    flushDataNow();
                    // 设置查询条件
                    mQueryCondition.setOrderRuler(mCurrentProductOrder);
                    // The next page starts after the rows just loaded: a first page of 20 products
                    // sets the start index to 20. The order is saved with it so that later pages
                    // keep the same sort.
                    mQueryCondition.setStartIndex(response.mProducts.size());
                }
                // 结束回调
                qcPageLoadedFinished(true, response.mErrorMsg.isSuccess, isEmpty);
            }
        });
    }

    /**
     * 查询分类商品，后面页数据
     */
    protected void queryProductsByCategoryFromServer_next() {
        // Paging reuses the shared mQueryCondition, whose start index and order come from the last
        // successful load.
        QCServerProductQueryByCategoryRequest queryByCategoryRequest = new  QCServerProductQueryByCategoryRequest();
        queryByCategoryRequest.categoryId = mProductCategory.getCategoryId();
        queryByCategoryRequest.queryCondition = mQueryCondition;

        QCServerProductConnect.queryByCategory(mActivity, queryByCategoryRequest, new QCServerConnectFinishedListener<QCServerProductsQueryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerProductsQueryResponse response) {
                boolean isEmpty = true;
                if (response.mErrorMsg.isSuccess) {
                    mKeyWord = "";
                    // isEmpty looks only at this page, not the whole list, so it signals that the
                    // server sent no more rows.
                    isEmpty = ((response.mProducts == null || response.mProducts.size() == 0) ? true : false);
                    mProducts.addAll(response.mProducts);
                    flushDataNow();
                    // 设置查询条件
                    mQueryCondition.setOrderRuler(mCurrentProductOrder);
                    // The start index becomes the full list length. With 20 rows loaded, a page of
                    // 20 sets it to 40; an empty page leaves it at 20, so the next pull asks for
                    // the same offset again.
                    mQueryCondition.setStartIndex(mProducts.size());
                    // 判断是否为空
                    if (isEmpty) {
                        // A successful but empty page shows the no-more message. A failed request
                        // shows nothing here.
                        showSnackBarMsg(INFO_EMPTY_NO_MORE);
                    }
                }
                // 刷新
                mSwipeRefreshView.setRefreshing(false);
                // reset is false to tell the hook that a page was appended. On failure the hook
                // gets (false, false, true) and the list is unchanged.
                qcPageLoadedFinished(false, response.mErrorMsg.isSuccess, isEmpty);
            }
        });
    }


    /**
     * 根据关键字查询，首页数据
     */
    protected void queryProductsByKeywordFromServer_first() {
        // 刷新
        if (!mSwipeRefreshView.isRefreshing()) {
            mSwipeRefreshView.setRefreshing(true);
        }

        // Like the category first page, this request gets a fresh condition holding only the
        // order, together with mKeyWord as it now stands, which may be empty.
        QCServerProductQueryByKeyWordRequest keyWordRequest = new QCServerProductQueryByKeyWordRequest();
        keyWordRequest.queryCondition = new QCProductQueryCondition();
        keyWordRequest.queryCondition.setOrderRuler(mCurrentProductOrder);
        keyWordRequest.keyWord = mKeyWord;
        QCServerProductConnect.queryByKeyWord(mActivity, keyWordRequest, new QCServerConnectFinishedListener<QCServerProductsQueryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerProductsQueryResponse response) {
                // 刷新
                mSwipeRefreshView.setRefreshing(false);
                boolean isEmpty = true;
                // 成功
                if (response.mErrorMsg.isSuccess) {
                    // A keyword success drops the category, so later queryFirst and queryNext
                    // calls stay in keyword mode.
                    mProductCategory = null;
                    mProducts = response.mProducts;
                    isEmpty = ((mProducts == null || mProducts.isEmpty()) ? true : false);
                    flushDataNow();
                    // 设置查询条件
                    mQueryCondition.setOrderRuler(mCurrentProductOrder);
                    mQueryCondition.setStartIndex(response.mProducts.size());
                }
                // 结束回调
                qcPageLoadedFinished(true, response.mErrorMsg.isSuccess, isEmpty);
            }
        });
    }

    /**
     * 根据关键字查询，下一页数据
     */
    protected void queryProductByKeywordFromServer_next() {
        QCServerProductQueryByKeyWordRequest keyWordRequest = new QCServerProductQueryByKeyWordRequest();
        // The next keyword page sends the shared paging condition with the current mKeyWord.
        keyWordRequest.queryCondition = mQueryCondition;
        keyWordRequest.keyWord = mKeyWord;

        QCServerProductConnect.queryByKeyWord(mActivity, keyWordRequest, new QCServerConnectFinishedListener<QCServerProductsQueryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerProductsQueryResponse response) {
                boolean isEmpty = true;
                if (response.mErrorMsg.isSuccess) {
                    mProductCategory = null;
                    isEmpty = ((response.mProducts == null || response.mProducts.size() == 0) ? true : false);
                    mProducts.addAll(response.mProducts);
                    flushDataNow();
                    // 设置查询条件
                    mQueryCondition.setOrderRuler(mCurrentProductOrder);
                    // The start index tracks the full list length here as well, and it does not
                    // move when an empty page comes back.
                    mQueryCondition.setStartIndex(mProducts.size());
                    // 判断是否为空
                    if (isEmpty) {
                        showSnackBarMsg(INFO_EMPTY_NO_MORE);
                    }
                }
                // 刷新
                mSwipeRefreshView.setRefreshing(false);
                qcPageLoadedFinished(false, response.mErrorMsg.isSuccess, isEmpty);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment becomes visible again, every visible row rebinds and reads its cart
        // count from the store again, so counts changed while it was hidden show up.
        if (!hidden) {
            // 刷新
            flushDataNow();
        }
    }


    /**
     * Holds the views of one single-column row and styles their text once, at creation, with sizes
     * in dip units. Binding then only has to set content.
     */
    protected class SingleRecycleHolder extends RecyclerView.ViewHolder {
        public RoundedImageView singleImgView;
        public TextView textViewTitle;
        public TextView textViewDesc;
        public TextView textViewSock;
        public TextView textViewPrice;
        public TextView textViewFormat;
        public QCProductAddOrRemoveView addOrRemoveView;

        public SingleRecycleHolder(View itemView) {
            super(itemView);
            // A white background is set on every row view when the holder is built.
            itemView.setBackgroundColor(Color.WHITE);
            singleImgView = (RoundedImageView) itemView.findViewById(R.id.list_single_img);
            textViewTitle = (TextView) itemView.findViewById(R.id.list_single_title);
            textViewDesc = (TextView) itemView.findViewById(R.id.list_single_desc);
            textViewSock = (TextView) itemView.findViewById(R.id.list_single_sock);
            textViewPrice = (TextView) itemView.findViewById(R.id.list_single_price);
            textViewFormat = (TextView) itemView.findViewById(R.id.list_single_format);
            // Text color
            textViewTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);
            textViewDesc.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);
            textViewSock.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL);
            textViewSock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_SMALL);
            textViewPrice.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL);
            textViewPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_SPECIAL_PRIMARY);
            textViewFormat.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            textViewFormat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);
            // 加、减
            addOrRemoveView = (QCProductAddOrRemoveView) itemView.findViewById(R.id.list_single_add);
        }

    }

    /**
     * Adapter for the single-column layout. It holds no list of its own and reads the outer
     * mProducts, so its count and bindings follow whatever list the queries last stored.
     */
    protected class SingleRecycleAdapter extends RecyclerView.Adapter<SingleRecycleHolder> {

        @Override
        public SingleRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // 创建View
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_list_single_item, viewGroup, false);
            return new SingleRecycleHolder(v);
        }

        @Override
        public void onBindViewHolder(final SingleRecycleHolder holder, int position) {
            // Binds directly from mProducts by position. Each field set below is set in every
            // case, so a recycled row keeps nothing from its previous product.
            final QCProduct product = mProducts.get(position);
            // An image is loaded only when the product has at least one; otherwise the view is
            // cleared of whatever a recycled row last showed.
            if (product.getProductImgs().size() > 0) {
                // 加载图片
                Glide.with(QCProductListFragment.this).load(product.getProductImgs().get(0))
                        .placeholder(R.mipmap.img_loading)
                        .into(holder.singleImgView);
            } else {
                // Clearing the Glide request cancels any load still aimed at this recycled view,
                // so an older image cannot arrive after the drawable is set to null.
                Glide.clear(holder.singleImgView);
                holder.singleImgView.setImageDrawable(null);
            }

            holder.textViewTitle.setText(product.getProductTitle());
            holder.textViewDesc.setText(product.getProductSimpleDesc());
            // Only the first format is shown, so every product must have at least one; otherwise
            // get(0) throws IndexOutOfBoundsException. The price and format text also come from
            // this format.
            final QCProductFormat productFormat = product.getProductFormats().get(0);
            if (productFormat.isFormatShowStock()) {
                holder.textViewSock.setVisibility(View.VISIBLE);
                // With a stock number of 3, the text reads 仅剩3份 欲购从速.
                holder.textViewSock.setText("仅剩" + productFormat.getFormatStockNumber() + "份 欲购从速");
            } else {
                // GONE rather than INVISIBLE, so the hidden label takes no space. It also resets a
                // recycled row that showed stock before.
                holder.textViewSock.setVisibility(View.GONE);
            }

            holder.textViewPrice.setText(getPriceDesc(productFormat));
            holder.textViewFormat.setText(getFormatDesc(productFormat));
            // 加减逻辑
            holder.addOrRemoveView.imgBtnRemove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 移除
                    removeProductFromCart(product);
                    // The cart store changes first, then the counter on screen steps down by one
                    // locally rather than being read again from the store.
                    holder.addOrRemoveView.reduceNumber();
                }
            });
            // Each bind replaces the listeners the recycled view had, so the final product
            // captured here is always the product the row now shows.
            holder.addOrRemoveView.imgBtnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 添加
                    addProductToCart(product);
                    holder.addOrRemoveView.addNumber();
                }
            });

            // 在购物车数量
            holder.addOrRemoveView.setNumber(QCCartProductsStore.getCartProductItemNumber(mActivity, product));
            // 添加数量调整 Dialog
            QCProductNumberModifyFactory.addNumberModifyDialog(holder.addOrRemoveView, mActivity, product);
            // 留给子类去实现
            qcSingleHolderOnBinder(holder, product);
        }


        /**
         * Counts the list now in mProducts. The notify in flushDataNow makes the RecyclerView read
         * this count again.
         */
        public int getItemCount() {
            return mProducts.size();
        }

    }

    /**
     * Has the same fields and text styling as the single-column holder, but uses a plain ImageView
     * and the ids from the two-column item layout.
     */
    public class TwoColumnRecycleHolder extends RecyclerView.ViewHolder {
        public ImageView twoImgView;
        public TextView textViewTitle;
        public TextView textViewDesc;
        public TextView textViewSock;
        public TextView textViewPrice;
        public TextView textViewFormat;
        public QCProductAddOrRemoveView addOrRemoveView;

        public TwoColumnRecycleHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.WHITE);
            twoImgView = (ImageView) itemView.findViewById(R.id.list_two_img);
            textViewTitle = (TextView) itemView.findViewById(R.id.list_two_title);
            textViewDesc = (TextView) itemView.findViewById(R.id.list_two_desc);
            textViewSock = (TextView) itemView.findViewById(R.id.list_two_sock);
            textViewPrice = (TextView) itemView.findViewById(R.id.list_two_price);
            textViewFormat = (TextView) itemView.findViewById(R.id.list_two_format);
            addOrRemoveView = (QCProductAddOrRemoveView) itemView.findViewById(R.id.list_two_add);
            // Text color
            textViewTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);
            textViewDesc.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);
            textViewSock.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL);
            textViewSock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_SMALL);
            textViewPrice.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL);
            textViewPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_SPECIAL_PRIMARY);
            textViewFormat.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            textViewFormat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);
        }
    }

    /**
     * Two-column version of SingleRecycleAdapter. It runs the same binding steps over mProducts,
     * with the grid item layout and qcGridHolderOnBinder as its subclass hook.
     */
    protected class TwoColumnRecycleAdapter extends RecyclerView.Adapter<TwoColumnRecycleHolder> {

        @Override
        public TwoColumnRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // 创建View
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_list_twocolumn_item, viewGroup, false);
            return new TwoColumnRecycleHolder(v);
        }

        @Override
        public void onBindViewHolder(final TwoColumnRecycleHolder holder, int position) {
            final QCProduct product = mProducts.get(position);
            if (product.getProductImgs().size() > 0) {
                // 加载图片
                Glide.with(QCProductListFragment.this).load(product.getProductImgs().get(0))
                        .placeholder(R.mipmap.img_loading)
                        .into(holder.twoImgView);
            } else {
                Glide.clear(holder.twoImgView);
                holder.twoImgView.setImageDrawable(null);
            }

            holder.textViewTitle.setText(product.getProductTitle());
            holder.textViewDesc.setText(product.getProductSimpleDesc());
            // As in single-column mode, each product needs at least one format for get(0) to
            // succeed.
            final QCProductFormat productFormat = product.getProductFormats().get(0);
            if (productFormat.isFormatShowStock()) {
                holder.textViewSock.setVisibility(View.VISIBLE);
                holder.textViewSock.setText("仅剩" + productFormat.getFormatStockNumber() + "份 欲购从速");
            } else {
                holder.textViewSock.setVisibility(View.GONE);
            }

            holder.textViewPrice.setText(getPriceDesc(productFormat));
            holder.textViewFormat.setText(getFormatDesc(productFormat));
            // 减
            holder.addOrRemoveView.imgBtnRemove.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 移除
                    removeProductFromCart(product);
                    // The store is changed first, then the local counter steps down, just as in
                    // the single-column row.
                    holder.addOrRemoveView.reduceNumber();
                }
            });
            // 加
            holder.addOrRemoveView.imgBtnAdd.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 添加
                    addProductToCart(product);
                    holder.addOrRemoveView.addNumber();
                }
            });
            // 在购物车数量
            holder.addOrRemoveView.setNumber(QCCartProductsStore.getCartProductItemNumber(mActivity, product));
            // 添加数量调整 Dialog
            QCProductNumberModifyFactory.addNumberModifyDialog(holder.addOrRemoveView, mActivity, product);
            // 留给子类去实现
            qcGridHolderOnBinder(holder, product);
        }

        @Override
        public int getItemCount() {
            return mProducts.size();
        }

    }

    /**
     * 数据加载 Handler
     *
     */
    private class DataQueryHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Any message sent to this handler, whatever its what or payload, only stops the
            // refresh indicator. It is created in onCreateView, so it runs on the thread that
            // built the views.
            mSwipeRefreshView.setRefreshing(false);
        }

    }

    /****************************************
     * Abstract
     *****************************************/
    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar actionBar);

    /**
     * Called from initTopView after the rule-change listener is registered, so the subclass sets
     * up the navigation view already wired to this fragment.
     */
    protected abstract void qcTopNavigationCreated(QCProductListNavigationView topView);

    /**
     * 将 Single Holder 交给子类赋值
     */
    protected abstract void qcSingleHolderOnBinder(SingleRecycleHolder singleHolder, QCProduct product);

    /**
     * 将 Grid Holder 交给子类赋值
     */
    protected abstract void qcGridHolderOnBinder(TwoColumnRecycleHolder twoColumnRecycleHolder, QCProduct product);

    /**
     * 页面加载完毕
     */
    protected abstract void qcPageLoadedFinished(boolean reset, boolean isSuccess, boolean isEmpty);

}
