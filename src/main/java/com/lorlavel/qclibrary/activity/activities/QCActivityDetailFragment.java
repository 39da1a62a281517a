/*
 * Shows the products of one activity in a RecyclerView inside a SwipyRefreshLayout. Pulling at the
 * top reloads the first page, and pulling at the bottom appends the next page. Both adapters read
 * the shared mProducts list. isSingleMode decides which adapter flushNow notifies. Each row binds
 * the product's first image, title, description and first-format details, plus add and remove
 * buttons that update QCCartProductsStore and the row's counter. onCreateView must run before any
 * query or flush, because it creates the views and the single-column adapter that those methods
 * use; subclasses finish the top bar and each row through the abstract hooks.
 */
package com.lorlavel.qclibrary.activity.activities;

import android.graphics.Color;
import android.os.Bundle;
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
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.activity.product.QCProductQueryCondition;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductAddOrRemoveView;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductNumberModifyFactory;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.entry.others.QCActivity;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.entry.product.QCProductFormat;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.product.QCServerProductConnect;
import com.lorlavel.qclibrary.server.product.QCServerProductQueryByActivityRequest;
import com.lorlavel.qclibrary.server.product.QCServerProductsQueryResponse;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;

import java.util.ArrayList;

/**
 * 活动详情页面
 */

public abstract class QCActivityDetailFragment extends QCBaseFragment {

    /**
     * 当前活动的对象
     */
    protected QCActivity mActivityInfo = new QCActivity();

    /**
     * 上下拉刷新控件
     */
    protected SwipyRefreshLayout mSwipeRefreshView;

    /**
     * 核心的recycle
     */
    protected RecyclerView mRecycleView;

    /**
     * 当前是否是单列布局
     */
    protected boolean isSingleMode = true;

    /**
     * 单列布局适配器
     */
    protected SingleRecycleAdapter mSingleAdapter;

    /**
     * 双列布局适配器
     */
    protected TwoColumnRecycleAdapter mTwoColumnAdapter;

    /**
     * Both adapters index into this list and report its size. queryFirst replaces it wholesale,
     * queryNext appends to it, and each adapter reads the field on every call, so reassigning it
     * is seen at the next flush.
     */
    protected ArrayList<QCProduct> mProducts = new ArrayList<>();

    /**
     * Paging state shared across queryNext calls: its start index is set to the number of products
     * already loaded. For example, after a first page of 20 products the next request starts at
     * 20.
     */
    protected QCProductQueryCondition mqueryCondition = new QCProductQueryCondition();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView must be assigned before the init calls, because every one of them looks up
        // its views inside it.
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.activity_detail_main, null);
        initActivityDetailView();
        return mContentView;
    }

    /**
     * The RecyclerView and its single-column adapter are set up before the refresh listener is
     * attached, so a refresh callback always finds an adapter for flushNow to notify.
     */
    private void initActivityDetailView() {
        initRecycleView();
        initSwipeRefresh();
        initTopBar();
    }


    private void initTopBar() {
        // The action bar comes from this fragment's layout and is passed to the subclass hook for
        // final customization.
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar);
        qcDefaultOptionsMenuCreated(simlpeActionBar);
    }

    /**
     * 对topbar做最后定制
     *
     * @param simlpeActionBar
     */
    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar);

    private void initSwipeRefresh() {
        mSwipeRefreshView = (SwipyRefreshLayout) mContentView.findViewById(R.id.activity_recycle_swipe);
        // Sets how far the user must drag before a refresh is triggered.
        mSwipeRefreshView.setDistanceToTriggerSync(50);
        mSwipeRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // A TOP direction means the list was pulled down from its top, and any other
                // direction is treated as the bottom pull for the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    //下拉刷新
                    queryFirst();
                } else {
                    //加载更多
                    queryNext();
                }
            }
        });
    }

    private void initRecycleView() {
        mRecycleView = (RecyclerView) mContentView.findViewById(R.id.activity_recycle_detail);
        mRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Declares that item changes do not alter the RecyclerView's own size, so they do not
        // force a full relayout of the view.
        mRecycleView.setHasFixedSize(true);
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        // The screen starts in single-column mode, matching the default value of isSingleMode.
        switchToSingleRecycle();
    }

    /**
     * 当前recyce切换到单行模式
     */
    protected void switchToSingleRecycle() {
        // flushNow reads this flag to pick the adapter to notify, so it must always match the
        // adapter set below.
        isSingleMode = true;
        // A grid with one span behaves as a vertical list, letting both modes use the same layout
        // manager type.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 1);
        mRecycleView.setLayoutManager(gridLayoutManager);
        // A fresh adapter is created on every switch; it reads mProducts directly, so no product
        // data is handed over.
        mSingleAdapter = new SingleRecycleAdapter();
        mRecycleView.setAdapter(mSingleAdapter);
    }

    /**
     * 切换到Grid的两列模式 并且更新适配器
     */
    protected void swithToGridRecycle() {
        isSingleMode = false;
        // Two spans put each product in a half-width cell.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        mRecycleView.setLayoutManager(gridLayoutManager);
        mTwoColumnAdapter = new TwoColumnRecycleAdapter();
        mRecycleView.setAdapter(mTwoColumnAdapter);
    }

    /**
     * 将当前商品加入购物车
     *
     * @param product
     */
    private void addProductToCart(QCProduct product) {
        // The cart item is built from the product, and the store is then given the activity as
        // context to record the added quantity.
        QCProductCartItem cartItem = QCCartProductsStore.getCartItemPOJO(product);
        QCCartProductsStore.addCartProductItem(mActivity, cartItem);
    }


    /**
     * 将当前商品从购物车中移除
     *
     * @param product
     */
    private void removeProductFromCart(QCProduct product) {
        // Same conversion as for adding, but the store lowers the quantity for this product.
        QCProductCartItem cartItem = QCCartProductsStore.getCartItemPOJO(product);
        QCCartProductsStore.reduceCartProductItem(mActivity, cartItem);
    }


    /**
     * 单列模式的适配器
     */
    protected class SingleRecycleAdapter extends RecyclerView.Adapter<SingleRecycleHolder> {

        @Override
        public SingleRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflates with the parent so its layout params apply, but without attaching, because
            // the RecyclerView attaches rows itself.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_list_single_item, viewGroup, false);
            SingleRecycleHolder viewHolder = new SingleRecycleHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final SingleRecycleHolder holder, int position) {
            // position is always below mProducts.size() because getItemCount reports that size,
            // provided the adapter is notified after every list change.
            final QCProduct product = mProducts.get(position);
            // Products without images clear whatever image the recycled row showed before.
            if (product.getProductImgs().size() > 0) {
                // Only the first image is loaded, and the loading placeholder shows until it
                // arrives.
                Glide.with(QCActivityDetailFragment.this).load(product.getProductImgs().get(0))
                        .placeholder(R.mipmap.img_loading)
                        .into(holder.singleImgView);
            } else {
                // Clearing cancels a still-pending load for the previous product, so that image
                // cannot land after the drawable is set to null.
                Glide.clear(holder.singleImgView);
                holder.singleImgView.setImageDrawable(null);
            }
            holder.textViewTitle.setText(product.getProductTitle());
            holder.textViewDesc.setText(product.getProductSimpleDesc());
            // Stock, price and format text come only from the first format; with no formats these
            // views are emptied.
            if (product.getProductFormats().size() > 0) {
                QCProductFormat productFormat = product.getProductFormats().get(0);
                // The stock line appears only when the format asks for it; for example, a stock of
                // 3 reads 仅剩3份 欲购从速.
                if (productFormat.isFormatShowStock()) {
                    holder.textViewSock.setVisibility(View.VISIBLE);
                    holder.textViewSock.setText("仅剩" + productFormat.getFormatStockNumber() + "份 欲购从速");
                } else {
                    // Visibility is set on both branches because recycled rows keep whatever state
                    // the previous product left.
                    holder.textViewSock.setVisibility(View.GONE);
                }
                holder.textViewPrice.setText(getPriceDesc(productFormat));
                holder.textViewFormat.setText(getFormatDesc(productFormat));
            } else {
                holder.textViewSock.setVisibility(View.GONE);
                holder.textViewPrice.setText("");
                holder.textViewFormat.setText("");
            }
            // Listeners are reattached on every bind, since a recycled holder now belongs to a
            // different product captured in this closure. The store is updated first, then the
            // on-screen counter.
            holder.addOrRemoveView.imgBtnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeProductFromCart(product);
                    holder.addOrRemoveView.reduceNumber();
                }

            });
            holder.addOrRemoveView.imgBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addProductToCart(product);
                    holder.addOrRemoveView.addNumber();
                }

            });
            // The count is read from the cart store on each bind, so a recycled row shows this
            // product's quantity rather than the last one's.
            holder.addOrRemoveView.setNumber(QCCartProductsStore.getCartProductItemNumber(mActivity, product));
            QCProductNumberModifyFactory.addNumberModifyDialog(holder.addOrRemoveView, mActivity, product);
            // The subclass hook runs last, so it can override anything bound above.
            qcSingleHolderOnBinder(holder, product);
        }

        @Override
        public int getItemCount() {
            return mProducts.size();
        }
    }

    /**
     * 对holder的二次定制
     *
     * @param holder
     * @param product
     */
    protected abstract void qcSingleHolderOnBinder(SingleRecycleHolder holder, QCProduct product);

    /**
     * 对holder的二次定制
     *
     * @param holder
     * @param product
     */
    protected abstract void qcGridHolderOnBinder(TwoColumnRecycleHolder holder, QCProduct product);


    /**
     * Caches the row's child views so that binding avoids repeated lookups. Text colors and sizes
     * are the same for every product, so they are applied once here.
     */
    protected class SingleRecycleHolder extends RecyclerView.ViewHolder {
        public ImageView singleImgView;
        public TextView textViewTitle;
        public TextView textViewDesc;
        public TextView textViewSock;
        public TextView textViewPrice;
        public TextView textViewFormat;
        public QCProductAddOrRemoveView addOrRemoveView;

        public SingleRecycleHolder(View itemView) {
            super(itemView);
            // A white background is set on every row at creation.
            itemView.setBackgroundColor(Color.WHITE);
            singleImgView = (ImageView) itemView.findViewById(R.id.list_single_img);
            textViewTitle = (TextView) itemView.findViewById(R.id.list_single_title);
            textViewDesc = (TextView) itemView.findViewById(R.id.list_single_desc);
            textViewSock = (TextView) itemView.findViewById(R.id.list_single_sock);
            textViewPrice = (TextView) itemView.findViewById(R.id.list_single_price);
            textViewFormat = (TextView) itemView.findViewById(R.id.list_single_format);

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

            // Only the counter view is stored here; its add and remove buttons get listeners at
            // bind time.
            addOrRemoveView = (QCProductAddOrRemoveView) itemView.findViewById(R.id.list_single_add);
        }
    }

    /**
     * 双列模式的适配器
     */
    protected class TwoColumnRecycleAdapter extends RecyclerView.Adapter<TwoColumnRecycleHolder> {

        @Override
        public TwoColumnRecycleHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Same inflation rule as the single-column rows, but with the two-column cell layout.
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_list_twocolumn_item, viewGroup, false);
            TwoColumnRecycleHolder viewHolder = new TwoColumnRecycleHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final TwoColumnRecycleHolder holder, int position) {
            // Binding mirrors the single-column adapter, but writes into the two-column holder's
            // views.
            final QCProduct product = mProducts.get(position);
            if (product.getProductImgs().size() > 0) {
                Glide.with(QCActivityDetailFragment.this).load(product.getProductImgs().get(0)).placeholder(R.mipmap.img_loading).into(holder.twoImgView);
            } else {
                // Products without images clear whatever image the recycled cell showed before.
                Glide.clear(holder.twoImgView);
                holder.twoImgView.setImageDrawable(null);
            }
            holder.textViewTitle.setText(product.getProductTitle());
            holder.textViewDesc.setText(product.getProductSimpleDesc());
            // Only the first format is shown; with no formats the stock, price and format views
            // are emptied.
            if (product.getProductFormats().size() > 0) {
                QCProductFormat productFormat = product.getProductFormats().get(0);
                // Shows the same stock text as single mode when the first format flags it, for
                // example 仅剩3份 欲购从速.
                if (productFormat.isFormatShowStock()) {
                    holder.textViewSock.setVisibility(View.VISIBLE);
                    holder.textViewSock.setText("仅剩" + productFormat.getFormatStockNumber() + "份 欲购从速");
                } else {
                    holder.textViewSock.setVisibility(View.GONE);
                }
                holder.textViewPrice.setText(getPriceDesc(productFormat));
                holder.textViewFormat.setText(getFormatDesc(productFormat));
            } else {
                holder.textViewSock.setVisibility(View.GONE);
                holder.textViewPrice.setText("");
                holder.textViewFormat.setText("");
            }
            // Reattached per bind for the same recycling reason as in single mode: the remove
            // listener updates the store, then decreases the counter.
            holder.addOrRemoveView.imgBtnRemove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeProductFromCart(product);
                    holder.addOrRemoveView.reduceNumber();
                }

            });
            holder.addOrRemoveView.imgBtnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addProductToCart(product);
                    holder.addOrRemoveView.addNumber();
                }

            });
            // Reloads the stored cart quantity so the recycled cell reflects this product.
            holder.addOrRemoveView.setNumber(QCCartProductsStore.getCartProductItemNumber(mActivity, product));
            QCProductNumberModifyFactory.addNumberModifyDialog(holder.addOrRemoveView, mActivity, product);
            // The grid-specific subclass hook runs after all default binding.
            qcGridHolderOnBinder(holder, product);
        }

        @Override
        public int getItemCount() {
            // Tracks whatever list the mProducts field currently holds.
            return mProducts.size();
        }
    }

    /**
     * 双列的Holder
     */
    protected class TwoColumnRecycleHolder extends RecyclerView.ViewHolder {
        /**
         * Mirrors SingleRecycleHolder, but uses the two-column cell's view ids.
         */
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
            // Unlike the single holder, the counter view is looked up before styling; order does
            // not matter because it is not styled here.
            addOrRemoveView = (QCProductAddOrRemoveView) itemView.findViewById(R.id.list_two_add);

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
     * 在ui中立刻更新数据
     */
    protected void flushNow() {
        // mTwoColumnAdapter stays null until swithToGridRecycle has run, so the flag and the
        // adapter in use must stay in step.
        if (isSingleMode) {
            mSingleAdapter.notifyDataSetChanged();
        } else {
            mTwoColumnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the first page. It shows the refresh spinner, sends a request with a new query
     * condition, and on success replaces the list. The start index becomes the number received: 20
     * products means the next page starts at 20.
     */
    protected void queryFirst() {
        //进入页面是下拉刷新
        mSwipeRefreshView.setRefreshing(true);
        //查询当前页面列表
        QCServerProductQueryByActivityRequest oRequestParam = new QCServerProductQueryByActivityRequest();
        oRequestParam.activityId = mActivityInfo.getActivityId();
        oRequestParam.queryCondition = new QCProductQueryCondition();
        // The request is asynchronous; the list and spinner change only inside the callback.
        QCServerProductConnect.queryProductByActivityId(mActivity, oRequestParam, new QCServerConnectFinishedListener<QCServerProductsQueryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerProductsQueryResponse response) {
                // On failure the list and paging state stay as they were, and only the spinner is
                // stopped.
                if (response.mErrorMsg.isSuccess) {
                    //更新查询的起始位置
                    mqueryCondition.setStartIndex(response.mProducts.size());
                    if (response.mProducts.isEmpty()) {
                        //当前已经没有更多数据
                    }
                    // Replaces the list object rather than copying into it; adapters read the
                    // field, so flushNow shows the new list.
                    mProducts = response.mProducts;
                    flushNow();
                }
                // The spinner is stopped on both success and failure.
                mSwipeRefreshView.setRefreshing(false);
            }
        });
    }

    /**
     * 查询更多
     */
    protected void queryNext() {
        //查询当前页面列表
        QCServerProductQueryByActivityRequest oRequestParam = new QCServerProductQueryByActivityRequest();
        oRequestParam.activityId = mActivityInfo.getActivityId();
        // Reuses the shared condition, so the request starts after the products already loaded.
        oRequestParam.queryCondition = mqueryCondition;
        QCServerProductConnect.queryProductByActivityId(mActivity, oRequestParam, new QCServerConnectFinishedListener<QCServerProductsQueryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerProductsQueryResponse response) {
                if (response.mErrorMsg.isSuccess) {
                    if (response.mProducts.isEmpty()) {
                        //当前已经没有更多数据
                    }
                    // New results are appended; with 20 loaded and 15 returned, the list holds 35
                    // and the next start index is 35.
                    mProducts.addAll(response.mProducts);
                    mqueryCondition.setStartIndex(mProducts.size());
                    flushNow();
                }
                // Stops the bottom refresh indicator whatever the outcome.
                mSwipeRefreshView.setRefreshing(false);
            }
        });
    }

    /**
     * 每次切换到当前页面的时候，
     * hidden方法会回调，false
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Rebinding on show makes every visible row reread its cart quantity from the store, so
        // changes made while hidden appear.
        if (!hidden) {
            flushNow();
        }
    }

    /**
     * 加载中的占位图片
     */
    protected static int IMG_RESOURCE_LOADING = R.drawable.ic_launcher;
}
