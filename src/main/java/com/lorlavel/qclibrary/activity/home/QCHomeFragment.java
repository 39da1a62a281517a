/*
 * Abstract home-screen fragment that lists products in a RecyclerView, as one column or as a
 * two-column grid, with a header row at adapter position 0 and products after it. Both adapters
 * read the shared mProducts list. flushWithData replaces its contents and notifies whichever
 * adapter isSingleMode says is attached. Subclasses supply the action-bar setup, the empty-view
 * refresh and per-row bind hooks, which are also called for the header with a null product. The
 * add and remove buttons on each product row change QCCartProductsStore and then the row's
 * counter. The list is reloaded from QCFavorProductsStore each time the fragment is shown or
 * hidden.
 */
package com.lorlavel.qclibrary.activity.home;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductAddOrRemoveView;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductNumberModifyFactory;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.entry.product.QCProductFormat;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qclibrary.widgets.marquee.QCSimpleMarqueeLayout;

import java.util.ArrayList;

public abstract class QCHomeFragment extends QCBaseFragment {

    /**
     * Header row type, used only at adapter position 0.
     */
    private static final int VIEW_TYPE_BANNER = 1;
    /**
     * Product row type, used at every position after the header.
     */
    private static final int VIEW_TYPE_NORMAL = VIEW_TYPE_BANNER+1;

    protected RecyclerView mStoreRecyle;

    protected static int IMG_RESOURCE_LOADING = R.drawable.ic_launcher;

    /**
     * Shared by both adapters and filled in place, never reassigned. Because the header takes
     * position 0, product i is shown at adapter position i + 1.
     */
    protected ArrayList<QCProduct> mProducts = new ArrayList<>();
    protected SingleRecycleAdapter mSingleAdapter;
    protected TwoColumnRecycleAdapter mTwoColumnAdapter;
    /**
     * Tells flushWithData which adapter is currently attached, so it must change together with
     * every adapter swap.
     */
    protected boolean isSingleMode = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.home_main, null);

        listenNetStatusChanged();

        // The views are set up before the content view is returned, so the list and top bar are
        // ready when the fragment is first displayed.
        initViews();
        return mContentView;
    }

    private void initViews() {
        mStoreRecyle = (RecyclerView) mContentView.findViewById(R.id.home_store_recycle);
        mStoreRecyle.setBackgroundColor(Color.TRANSPARENT);

        initRecycleView();
        initTopBar();
    }

    private void initTopBar() {
        QCSimlpeActionBar topBar = (QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar);
        qcDefaultOptionsMenuCreated(topBar);
    }

    /**
     * A two-column adapter is attached first and then replaced at once by switchToSingleRecycle,
     * so the list starts in single-column mode. mTwoColumnAdapter is still non-null from here on.
     */
    private void initRecycleView() {
        mStoreRecyle.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
        // Tells RecyclerView that changes to its items do not change its own size, so adapter
        // updates do not trigger a re-measure of the list.
        mStoreRecyle.setHasFixedSize(true);

        mTwoColumnAdapter = new TwoColumnRecycleAdapter();
        mStoreRecyle.setAdapter(mTwoColumnAdapter);

        switchToSingleRecycle();
    }

    /**
     * Uses a one-span grid and a new adapter. The new adapter reads mProducts directly, so the
     * switch shows the current data without an extra notify.
     */
    protected void switchToSingleRecycle() {
        isSingleMode = true;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 1);
        mStoreRecyle.setLayoutManager(gridLayoutManager);

        mSingleAdapter = new SingleRecycleAdapter();
        mStoreRecyle.setAdapter(mSingleAdapter);
    }

    /**
     * Switches to a two-span grid with a new two-column adapter. isSingleMode is cleared first so
     * that later flushWithData calls notify this adapter.
     */
    protected void switchToGridRecycle() {
        isSingleMode = false;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // The header spans both columns, and each product takes one. For example, with 3
                // products: position 0 is the full-width header, positions 1 and 2 share a row,
                // and position 3 sits alone in the left column.
                return (position == 0) ? 2 : 1 ;
            }
        });
        mStoreRecyle.setLayoutManager(gridLayoutManager);

        mTwoColumnAdapter = new TwoColumnRecycleAdapter();
        mStoreRecyle.setAdapter(mTwoColumnAdapter);
    }

    /**
     * Copies the new items into the existing list rather than replacing it, because both adapters
     * hold no list of their own and read mProducts. A null argument throws in addAll.
     */
    protected void flushWithData(ArrayList<QCProduct> products){
        mProducts.clear();
        mProducts.addAll(products);
        // 切换数据后刷新显示
        if(isSingleMode){
            mSingleAdapter.notifyDataSetChanged();
        }else {
            mTwoColumnAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Called once while the views are set up, with the action bar found in the home layout.
     */
    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar topbar);

    /**
     * Called after each reload in onHiddenChanged, once the new data is already in mProducts and
     * the adapter has been notified.
     */
    protected abstract void qcFlushEmptyView();

    /**
     * Called with null for the header row. For a product row it is called after the base fields
     * are bound, so a subclass can overwrite anything set here.
     */
    protected abstract void qcSingleRecycleHolderOnBind(SingleRecycleHolder holder, QCProduct product);
    protected abstract void qcGridRecycleHolderOnBind(TwoColumnRecycleHolder holder, QCProduct product);

    /**
     * One-column adapter. It has one more item than mProducts, the extra one being the header.
     */
    protected class SingleRecycleAdapter extends RecyclerView.Adapter<SingleRecycleHolder>{
        @Override
        public SingleRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // getItemViewType returns only the two known types, so one of the cases always assigns
            // the holder.
            SingleRecycleHolder holder = null;
            View view;
            switch (viewType) {
                case VIEW_TYPE_BANNER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_recycle_header, parent, false);
                    holder = new SingleRecycleHolder(view);
                    break;
                case VIEW_TYPE_NORMAL:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_single_item, parent, false);
                    holder = new SingleRecycleHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(SingleRecycleHolder holder, int position) {

            int viewType = getItemViewType(position);

            if(viewType == VIEW_TYPE_BANNER){
                qcSingleRecycleHolderOnBind(holder, null);
            }else {
                // Subtracts one because the header takes position 0.
                final QCProduct product = mProducts.get(position-1);

                if(product.getProductImgs().size()>0)
                    Glide.with(QCHomeFragment.this).load(product.getProductImgs().get(0)).placeholder(R.mipmap.img_loading).into(holder.singleImgView);
                else {
                    // Cancels any pending load into this view and removes the old image, so a
                    // recycled row neither keeps its previous picture nor gets it back from a load
                    // that finishes late.
                    Glide.clear(holder.singleImgView);
                    holder.singleImgView.setImageDrawable(null);
                }

                holder.textViewTitle.setText(product.getProductTitle());
                holder.textViewDesc.setText(product.getProductSimpleDesc());
                // Price, unit and stock come from the first format only. With no formats these
                // views are emptied, so a recycled row shows nothing of its last product.
                if(product.getProductFormats().size()>0) {
                    QCProductFormat format = product.getProductFormats().get(0);
                    if (format.isFormatShowStock()) {
                        holder.textViewSock.setVisibility(View.VISIBLE);
                        holder.textViewSock.setText("仅剩" + format.getFormatStockNumber() + "份 "+"欲购从速");
                    } else {
                        holder.textViewSock.setVisibility(View.GONE);
                    }

                    holder.textViewPrice.setText(getPriceDesc(format));
                    holder.textViewFormat.setText("元/" + format.getFormatName());
                } else {
                    holder.textViewSock.setVisibility(View.GONE);
                    holder.textViewPrice.setText("");
                    holder.textViewFormat.setText("");
                }

                // The listeners are set again on every bind so they capture this row's current
                // product. The store is changed first, then the visible counter is stepped by one.
                holder.addOrRemoveView.imgBtnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeProductFromCart(product);
                        holder.addOrRemoveView.reduceNumber();
                    }
                });

                holder.addOrRemoveView.imgBtnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addProductToCart(product);
                        holder.addOrRemoveView.addNumber();
                    }
                });

                // Sets the counter to the count stored for this product, which overwrites whatever
                // a recycled row last showed.
                int number = QCCartProductsStore.getCartProductItemNumber(mActivity, product);
                holder.addOrRemoveView.setNumber(number);

                QCProductNumberModifyFactory.addNumberModifyDialog(holder.addOrRemoveView, mActivity, product);

                qcSingleRecycleHolderOnBind(holder, product);
            }

        }

        @Override
        public int getItemCount() {
            // The extra item is the header, so an empty product list still shows one row.
            return mProducts.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? VIEW_TYPE_BANNER : VIEW_TYPE_NORMAL;
        }
    }

    /**
     * One holder class serves both layouts. Which fields are filled depends on which views the
     * inflated layout contains, and the fields of the other layout stay null. isHeaderStyle
     * records which case applied.
     */
    protected class SingleRecycleHolder extends RecyclerView.ViewHolder{
        public RoundedImageView singleImgView;
        public TextView textViewTitle;
        public TextView textViewDesc;
        public TextView textViewSock;
        public TextView textViewPrice;
        public TextView textViewFormat;

        public QCProductAddOrRemoveView addOrRemoveView;

        public boolean isHeaderStyle;
        public RelativeLayout headerTitleParent;
        public QCSimpleMarqueeLayout headerMarqueeLayout;
        public ImageButton headerSwitchBtn;
        public TextView headerTitle;

        public SingleRecycleHolder(View itemView) {
            super(itemView);

            singleImgView = (RoundedImageView) itemView.findViewById(R.id.list_single_img);
            textViewTitle = (TextView) itemView.findViewById(R.id.list_single_title);
            textViewDesc = (TextView) itemView.findViewById(R.id.list_single_desc);
            textViewSock = (TextView) itemView.findViewById(R.id.list_single_sock);
            textViewPrice = (TextView) itemView.findViewById(R.id.list_single_price);
            textViewFormat = (TextView) itemView.findViewById(R.id.list_single_format);

            // The title view is found only in the product layout, so its presence marks a product
            // row.
            if(textViewTitle != null) {
                itemView.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_VIEW_DEGAULT_BG);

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

                addOrRemoveView = (QCProductAddOrRemoveView) itemView.findViewById(R.id.list_single_add);

                isHeaderStyle = false;
            }

            // The marquee is found only in the header layout, so its presence marks a header row
            // and sets isHeaderStyle.
            headerMarqueeLayout = (QCSimpleMarqueeLayout) itemView.findViewById(R.id.home_actities_marquee);
            if(headerMarqueeLayout != null){
                headerMarqueeLayout.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_VIEW_DEGAULT_BG);

                headerSwitchBtn = (ImageButton) itemView.findViewById(R.id.home_actities_switch);

                headerTitle = (TextView) itemView.findViewById(R.id.home_actities_title);
                headerTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
                headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);

                headerTitleParent = (RelativeLayout) itemView.findViewById(R.id.home_actities_titleParent);

                isHeaderStyle = true;
            }

        }
    }

    /**
     * Grid-mode twin of SingleRecycleAdapter. It uses the same header and position rules, with the
     * two-column item layout and its view ids.
     */
    protected class TwoColumnRecycleAdapter extends RecyclerView.Adapter<TwoColumnRecycleHolder>{
        @Override
        public TwoColumnRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            TwoColumnRecycleHolder holder = null;
            View view;
            switch (viewType) {
                case VIEW_TYPE_BANNER:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_main_recycle_header, parent, false);
                    holder = new TwoColumnRecycleHolder(view);
                    break;
                case VIEW_TYPE_NORMAL:
                    view = LayoutInflater.from(parent.getContext()).inflate(R.layout.product_list_twocolumn_item, parent, false);
                    holder = new TwoColumnRecycleHolder(view);
                    break;
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(TwoColumnRecycleHolder holder, int position) {

            int viewType = getItemViewType(position);

            if(viewType == VIEW_TYPE_BANNER){
                qcGridRecycleHolderOnBind(holder, null);
            }else {
                // Offset by one for the header, as in the single-column adapter.
                final QCProduct product = mProducts.get(position-1);

                if(product.getProductImgs().size()>0)
                    Glide.with(QCHomeFragment.this).load(product.getProductImgs().get(0)).placeholder(R.mipmap.img_loading).into(holder.imgView);
                else {
                    // Clears the old image and any pending load so a recycled cell does not show
                    // its previous product's picture.
                    Glide.clear(holder.imgView);
                    holder.imgView.setImageDrawable(null);
                }

                holder.textViewTitle.setText(product.getProductTitle());
                holder.textViewDesc.setText(product.getProductSimpleDesc());
                // Only the first format supplies stock, price and unit. With no formats these
                // views are emptied so a recycled cell keeps nothing from its last product.
                if(product.getProductFormats().size()>0) {
                    QCProductFormat format = product.getProductFormats().get(0);
                    if(format.isFormatShowStock()){
                        holder.textViewSock.setVisibility(View.VISIBLE);
                        holder.textViewSock.setText("仅剩"+format.getFormatStockNumber()+"份 "+
                                                            "欲购从速");
                    }else {
                        holder.textViewSock.setVisibility(View.GONE);
                    }

                    holder.textViewPrice.setText(getPriceDesc(format));
                    holder.textViewFormat.setText("元/"+format.getFormatName());
                } else {
                    holder.textViewSock.setVisibility(View.GONE);
                    holder.textViewPrice.setText("");
                    holder.textViewFormat.setText("");
                }

                // 设置AddOrRemoveView
                holder.addOrRemoveView.imgBtnRemove.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeProductFromCart(product);
                        holder.addOrRemoveView.reduceNumber();
                    }
                });

                holder.addOrRemoveView.imgBtnAdd.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addProductToCart(product);
                        holder.addOrRemoveView.addNumber();
                    }
                });

                // Syncs the counter with the cart store on every bind, overriding the recycled
                // cell's old value.
                int number = QCCartProductsStore.getCartProductItemNumber(mActivity, product);
                holder.addOrRemoveView.setNumber(number);

                QCProductNumberModifyFactory.addNumberModifyDialog(holder.addOrRemoveView, mActivity, product);

                qcGridRecycleHolderOnBind(holder, product);
            }

        }

        @Override
        public int getItemCount() {
            // Header plus one cell per product. The span lookup makes the header span the full
            // width.
            return mProducts.size()+1;
        }

        @Override
        public int getItemViewType(int position) {
            return position == 0 ? VIEW_TYPE_BANNER : VIEW_TYPE_NORMAL;
        }
    }

    /**
     * Holder for both grid layouts, told apart by which views are present. Unlike the
     * single-column holder, it looks up addOrRemoveView for both layouts, so the field is null
     * only when the header layout lacks that view. It also gives the header marquee a white
     * background.
     */
    protected class TwoColumnRecycleHolder extends RecyclerView.ViewHolder{
        public ImageView imgView;
        public TextView textViewTitle;
        public TextView textViewDesc;
        public TextView textViewSock;
        public TextView textViewPrice;
        public TextView textViewFormat;

        public QCProductAddOrRemoveView addOrRemoveView;

        public boolean isHeaderStyle;
        public RelativeLayout headerTitleParent;
        public QCSimpleMarqueeLayout headerMarqueeLayout;
        public ImageButton headerSwitchBtn;
        public TextView headerTitle;

        public TwoColumnRecycleHolder(View itemView) {
            super(itemView);

            imgView = (ImageView) itemView.findViewById(R.id.list_two_img);
            textViewTitle = (TextView) itemView.findViewById(R.id.list_two_title);
            textViewDesc = (TextView) itemView.findViewById(R.id.list_two_desc);
            textViewSock = (TextView) itemView.findViewById(R.id.list_two_sock);
            textViewPrice = (TextView) itemView.findViewById(R.id.list_two_price);
            textViewFormat = (TextView) itemView.findViewById(R.id.list_two_format);

            // The title view exists only in the product cell layout, so its presence means this
            // holder is a product cell.
            if(textViewTitle != null) {
                isHeaderStyle = false;

                itemView.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_VIEW_DEGAULT_BG);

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

            addOrRemoveView = (QCProductAddOrRemoveView) itemView.findViewById(R.id.list_two_add);

            headerMarqueeLayout = (QCSimpleMarqueeLayout) itemView.findViewById(R.id.home_actities_marquee);
            // The marquee exists only in the header layout, so its presence means this holder is
            // the header.
            if(headerMarqueeLayout != null){
                headerMarqueeLayout.setBackgroundColor(Color.WHITE);

                headerSwitchBtn = (ImageButton) itemView.findViewById(R.id.home_actities_switch);

                headerTitle = (TextView) itemView.findViewById(R.id.home_actities_title);
                headerTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
                headerTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);

                headerTitleParent = (RelativeLayout) itemView.findViewById(R.id.home_actities_titleParent);

                isHeaderStyle = true;
            }

        }
    }

    /**
     * Turns the product into a cart item with getCartItemPOJO and adds it to the store. The
     * adapters call this before stepping the visible counter up.
     */
    private void addProductToCart(QCProduct product){
        QCProductCartItem cartItem = QCCartProductsStore.getCartItemPOJO(product);
        QCCartProductsStore.addCartProductItem(mActivity, cartItem);
    }

    /**
     * Builds the cart item the same way and asks the store to reduce it. The adapters call this
     * before stepping the visible counter down.
     */
    private void removeProductFromCart(QCProduct product){
        QCProductCartItem cartItem = QCCartProductsStore.getCartItemPOJO(product);
        QCCartProductsStore.reduceCartProductItem(mActivity, cartItem);
    }

    /**
     * Runs on both hide and show. It reloads the favorite products into the list, then calls
     * qcFlushEmptyView so the empty state is judged against the new data.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        ArrayList<QCProduct> products = QCFavorProductsStore.getFavorProducts(mActivity);
        flushWithData(products);        // 刷新显示的数据

        qcFlushEmptyView();
    }
}
