/*
 * Shows the shopping cart held in QCCartProductsStore in a RecyclerView, with a bottom bar for the
 * total and ordering and a top bar that toggles delete mode. The bottom checkbox, the row
 * checkboxes and the order button behave differently in each of two modes. In normal mode they
 * change the store's selection and place an order. In delete mode they fill cartItemsDelete, and
 * the marked items are removed from the store only when delete mode is left. The rows are reloaded
 * from the store on resume, after quantity changes and after ordering, so the adapter mirrors the
 * store. Subclasses customise the screen through four abstract hooks, called during view setup, on
 * each mode switch and on each row bind.
 */
package com.lorlavel.qclibrary.activity.cart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.makeramen.roundedimageview.RoundedImageView;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.activity.cart.widgets.QCCartCalculateView;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductAddOrRemoveView;
import com.lorlavel.qclibrary.activity.product.widgets.QCProductNumberModifyFactory;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.data.QCAddressStore;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.data.QCOrderTimeLimitStore;
import com.lorlavel.qclibrary.entry.address.QCAddress;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.product.QCProductCartItem;
import com.lorlavel.qclibrary.entry.product.QCProductFormat;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.order.QCOrderConvert;
import com.lorlavel.qclibrary.server.order.QCServerOrderAddRequest;
import com.lorlavel.qclibrary.server.order.QCServerOrderAddResponse;
import com.lorlavel.qclibrary.server.order.QCServerOrderConnect;
import com.lorlavel.qclibrary.server.user.QCServerUserConnect;
import com.lorlavel.qclibrary.server.user.QCServerUserFavorsResponse;
import com.lorlavel.qclibrary.widgets.ItemDecoration.HorizontalDividerItemDecoration;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.rey.material.widget.CheckBox;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class QCCartListFragment extends QCBaseFragment {

    private RecyclerView mRecycleView;

    /**
     * Row source for CartProductAdapter. updateCartListItems replaces this reference with the list
     * the store returns, while flushData copies items into the current instance.
     */
    private ArrayList<QCProductCartItem> mCartItems;
    private CartProductAdapter mCartAdapter;


    protected QCCartCalculateView mCartCalculateView;
    protected TextView recycleViewHeaderText;

    //当前如果是删除模式的CheckBox选中情况
    protected boolean isDeleteModeNow = false;
    /**
     * Items marked while in delete mode. They reach the store only when switchDeleteModel leaves
     * delete mode, and the set is emptied then. Membership uses the items' equals and hashCode.
     */
    protected HashSet<QCProductCartItem> cartItemsDelete = new HashSet<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initData must run before initViews, because the adapter attached there reads mCartItems
        // to count its rows.
        mContentView = inflater.inflate(R.layout.cart_list_main,null);
        initData();
        initViews();
        listenNetStatusChanged();
        return mContentView;
    }




    private void initData() {
        mCartItems = new ArrayList<>();
    }

    private void initViews() {
        //等待时间状态
        recycleViewHeaderText = (TextView) mContentView.findViewById(R.id.cart_list_recycleview_header);
        // The header text is read from the stored time limit once, when the view is created;
        // onResume does not refresh it.
        recycleViewHeaderText.setText(QCOrderTimeLimitStore.getOrderTimeLimitMsg(mActivity));
        recycleViewHeaderText.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
        recycleViewHeaderText.setBackgroundColor(Color.parseColor("#f5f5f5"));
        recycleViewHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);

        //底部计算View
        mCartCalculateView = (QCCartCalculateView) mContentView.findViewById(R.id.cart_list_calculate);
        // The starting total is read straight from the store. Every later total comes from
        // mCartCalculateView.update().
        mCartCalculateView.setCurrentTotalMoney(QCCartProductsStore.calculateTotalMoney(mActivity));
        mCartCalculateView.mCheckBox.applyStyle(R.style.QCMaterialCheckbox);
        mCartCalculateView.mCheckBox.setGravity(Gravity.CENTER_VERTICAL);
        mCartCalculateView.mCheckBox.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        mCartCalculateView.mCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
        mCartCalculateView.mCheckBox.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the checkbox state after the click, so isChecked is the state the user
                // just chose.
                boolean isChecked = mCartCalculateView.mCheckBox.isChecked();
                if (isDeleteModeNow) {
                    if (isChecked) {
                        // Select-all in delete mode marks every item the store holds, not only the
                        // rows on screen.
                        addAllItemsToDelete();
                    } else {
                        cartItemsDelete.clear();
                    }
                    mCartAdapter.notifyDataSetChanged();
                } else {
                    if (isChecked) {
                        QCCartProductsStore.selectAll(mActivity);
                    } else if (QCCartProductsStore.isAllSelected(mActivity)) {
                        QCCartProductsStore.unselectAll(mActivity);
                    }
                    // The total is recomputed before the rows redraw, so the bar and the row
                    // checkboxes show the same selection.
                    mCartCalculateView.update();
                    mCartAdapter.notifyDataSetChanged();
                }
            }
        });
        mCartCalculateView.mBtnOrder.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In delete mode this button reads "删除"; placeOrderFromServer then leaves delete
                // mode, which applies the deletion, whatever is selected for ordering.
                if (!isDeleteModeNow && QCCartProductsStore.isSelectedEmpty(mActivity)) {
                    showSnackBarMsg("订单不能为空");
                } else {
                    placeOrderFromServer();

                }
            }
        });
        //购物车列表
        mRecycleView = (RecyclerView) mContentView.findViewById(R.id.cart_list_recycleview);
        mCartAdapter = new CartProductAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayout.VERTICAL);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecycleView.setAdapter(mCartAdapter);
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).color(Color.TRANSPARENT).build());
        // This hook runs after the list and bottom bar are wired but before initTopBar, so
        // qcDefaultOptionsMenuCreated has not yet been called.
        qcCalculateViewCreated(mCartCalculateView);



        //顶部TopBar
        initTopBar();
    }


    /**
     * 初始化TopBar
     */

    private void initTopBar() {
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar);
        // The subclass hook runs before the right-button listener is set, so any click listener a
        // subclass puts on rightButton is replaced by the delete-mode toggle.
        qcDefaultOptionsMenuCreated(simlpeActionBar);

        //删除事件添加
        simlpeActionBar.rightButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //切换模式
                switchDeleteModel();
            }
        });
    }

    /**
     * 把所有item添加到删除列表
     */
    private void addAllItemsToDelete() {
        // Clearing first makes the set match exactly the store's current items, dropping any
        // marked item that is no longer in the cart.
        cartItemsDelete.clear();
        ArrayList<QCProductCartItem> productCartItems = QCCartProductsStore.getmCartProducts(mActivity);
        cartItemsDelete.addAll(productCartItems);
    }

    /**
     * 更新数据，通知Adapter
     *
     */
    private void updateCartListItems() {
        // Takes whatever list the store returns as the row source, redraws every row and
        // recomputes the total. Each store change on this screen is followed by this call.
        mCartItems = QCCartProductsStore.getmCartProducts(mActivity);
        mCartAdapter.notifyDataSetChanged();

        mCartCalculateView.update();
    }

    /**
     * 刷新数据
     */
    protected void flushData(ArrayList<QCProductCartItem> cartItems){
        // Copies the given items into the current list in place. Unlike updateCartListItems, it
        // does not recompute the bottom total.
        mCartItems.clear();
        mCartItems.addAll(cartItems);
        mCartAdapter.notifyDataSetChanged();
    }


    /**
     * 切换当前模式
     */
    protected void switchDeleteModel() {
        // One method both enters and leaves delete mode, because each call flips the flag. A
        // caller that needs to end in normal mode sets the flag to true first, as onHiddenChanged
        // does.
        isDeleteModeNow = !isDeleteModeNow;
        //当前如果是需要进行的是删除模式,显示没有被选中
        if (isDeleteModeNow) {
            // Delete mode starts with nothing marked. The bar checkbox is unchecked and the rows
            // rebind from cartItemsDelete, which was emptied when delete mode was last left.
            mCartCalculateView.mCheckBox.setChecked(false);
            mCartAdapter.notifyDataSetChanged();
            mCartCalculateView.mBtnOrder.setText("删除");
            mCartCalculateView.mTotalTV.setVisibility(View.INVISIBLE);
        } else {
            mCartCalculateView.mBtnOrder.setText("下单");
            mCartCalculateView.mTotalTV.setVisibility(View.VISIBLE);
            // The deletion happens when delete mode is left. For example, with three items marked,
            // all three are passed to the store, the set is emptied, and the list and total reload
            // from the store.
            QCCartProductsStore.removeCartProductItems(mActivity, cartItemsDelete);
            cartItemsDelete.clear();
            flushDataNow();
        }
        // The hook runs after every toggle in both directions, once the labels and data for the
        // new mode are in place.
        qcDeleteModeChanged();//切换模式
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume so that store changes made on other screens show here.
        flushDataNow();
        recycleViewHeaderText.requestFocus();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        //显示状态变化时退出删除模式
        isDeleteModeNow = true;
        switchDeleteModel();
    }

    /**
     * 立刻刷新购物车数据
     */
    protected void flushDataNow() {
        // Skips the refresh when a call arrives before onCreateView has built the adapter.
        if (mCartAdapter != null) {
            updateCartListItems();
        }
    }



    protected void  placeOrderFromServer(){

        // In delete mode the order button only leaves delete mode and so applies the deletions; no
        // order is placed.
        if(isDeleteModeNow){
            switchDeleteModel();
        }else {
            ArrayList<QCAddress> addresses = QCAddressStore.getAddresses(mActivity);
            // An order needs at least one saved address. A null list and an empty list both stop
            // here, before the confirmation dialog opens.
            if(addresses == null || addresses.size() < 1){
                showSnackBarMsg("您的账号尚未设置收货地址，请设置后重新尝试");
                return;
            }

            MaterialDialog dialog = new MaterialDialog.Builder(mActivity)
                    .title("下单确认")
                    .content("您正在执行下单操作，是否确定下单?")
                    .positiveText("确定").positiveColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG)
                    .negativeText("取消").negativeColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                            //执行下单操作
                            orderNow();
                        }
                    }).show();
            // Tapping outside the dialog closes it without ordering; only the positive button
            // calls orderNow.
            dialog.setCanceledOnTouchOutside(true);
        }

    }


    /**
     * 立即下单
     */
    private void orderNow(){
        // The HUD is dismissed inside the order callback on both the success and the failure
        // branch.
        final  KProgressHUD progressHUD = getDefaultProgressHUD();
        QCServerOrderAddRequest addRequest = new QCServerOrderAddRequest();
        QCServerOrderConnect.placeOrder(mActivity, addRequest, new QCServerConnectFinishedListener<QCServerOrderAddResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerOrderAddResponse addResponse) {
                // On success the store's cart is cleared, a success dialog opens, and the list and
                // total redraw from the store. Favourites are then re-queried, and the HUD is
                // dismissed without waiting for that reply.
                if(addResponse.mErrorMsg.isSuccess){
                    //清空购物车
                    QCCartProductsStore.clearCartProducts(mActivity);
                    //下单成功
                    showMsgSuccess();

                    //更新购物车
                    updateCartListItems();

                    //更新当前喜欢产品
                    QCServerUserConnect.queryFavors(mActivity, new QCServerConnectFinishedListener<QCServerUserFavorsResponse>() {
                        @Override
                        public void qcServerConntectedListener(QCServerUserFavorsResponse favorsResponse) {
                            if(favorsResponse.mErrorMsg.isSuccess){
                                // Favourites are replaced only when the query succeeds; a failed
                                // reply leaves the stored ones as they were.
                                QCFavorProductsStore.resetFavorProducts(mActivity,favorsResponse.mFavorProducts);
                            }
                        }
                    });
                }else{
                    parseOrderErrorMsg(addResponse);
                }
                progressHUD.dismiss();
            }
        });
    }

    private void showMsgSuccess(){
        // The success dialog cannot be closed by tapping outside it; only its button closes it.
        new MaterialDialog.Builder(mActivity)
                .title("成功提示")
                .content("下单成功,您可以在历史订单中查看详情.祝您生意兴隆!")
                .positiveText("确定").positiveColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * 解析下单错误信息
     * @param addResponse
     */
    private void parseOrderErrorMsg(QCServerOrderAddResponse addResponse){

        //如果是库存不足
        if(addResponse.mErrorMsg.errorCode == 601){
            // For code 601 the store is updated from the server's extraInfo through QCOrderConvert
            // and the list reloads, so the user reviews the changed cart before retrying.
            MaterialDialog dialog = new MaterialDialog.Builder(mActivity)
                    .title("下单异常")
                    .titleColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL)
                    .content("下单失败，您的部分产品可能存在库存问题，请您重新确认订单后重试！")
                    .contentColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL)
                    .positiveText("确定").positiveColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG)
                    .show();
            dialog.setCanceledOnTouchOutside(false);

            //更新购物车的数据
            QCOrderConvert.serverToCart(mActivity,addResponse.mErrorMsg.extraInfo);
            flushDataNow();
        }else{//其他错误信息
            // Any other code shows a fixed message with the server's errorMsg appended and leaves
            // the cart as it was.
            MaterialDialog dialog = new MaterialDialog.Builder(mActivity)
                    .title("下单异常")
                    .titleColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL)
                    .content("下单失败，请您重新确认订单后重试！"+addResponse.mErrorMsg.errorMsg)
                    .contentColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL)
                    .positiveText("确定").positiveColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG)
                    .show();
            dialog.setCanceledOnTouchOutside(false);

        }

    }




    /**
     * 删除模式有变化的后续额外操作
     */
    protected abstract void qcDeleteModeChanged();


    /**
     * Called once at the end of the bottom bar and list setup, with the bar's checkbox and order
     * button already styled and wired.
     */
    protected abstract void qcCalculateViewCreated(QCCartCalculateView cartCalculateView);

    /**
     * Called from initTopBar before the delete-mode toggle is attached to the right button.
     */
    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar);

    /**
     * Called last in onBindViewHolder, after all default text, images and listeners are set, so an
     * implementation can override any of them for a row.
     */
    protected abstract void qcCartItemHolderOnBinder(CartViewHolder holder, QCProductCartItem item);

    protected class CartProductAdapter extends RecyclerView.Adapter<CartViewHolder> {

        @Override
        public CartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
            View cartItemView = layoutInflater.inflate(R.layout.cart_list_item, parent, false);
            CartViewHolder cartViewHolder = new CartViewHolder(cartItemView);
            return cartViewHolder;
        }

        @Override
        public void onBindViewHolder(final CartViewHolder holder, int position) {
            // Rows read mCartItems by position, so any change to that list must be followed by
            // notifyDataSetChanged to keep the count and positions in step.
            final QCProductCartItem cartItem = mCartItems.get(position);
            final QCProduct product = cartItem.getProduct();
            QCProductFormat productFormat = cartItem.getProductFormat();

            holder.cartTitle.setText(product.getProductTitle());
            holder.cartPrice.setText(getPriceDesc(productFormat));
            holder.cartFormat.setText(getFormatDesc(productFormat));

            //库存是否显示
            if (productFormat.isFormatShowStock()) {
                holder.cartSock.setVisibility(View.VISIBLE);
                holder.cartSock.setText("仅剩" + productFormat.getFormatStockNumber() + "份 欲购从速");
            } else {
                holder.cartSock.setVisibility(View.GONE);
            }
            //初始化数量
            holder.addOrRemoveView.setNumber(cartItem.getNumber());
            //添加和删除事件添加
            holder.addOrRemoveView.imgBtnAdd.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The row's number changes at once, then the store is updated and every row
                    // rebinds from it, so the count finally shown is the store's.
                    holder.addOrRemoveView.addNumber();
                    QCCartProductsStore.addCartProductItem(mActivity, cartItem);
                    //更新数据
                    updateCartListItems();
                }
            });

            holder.addOrRemoveView.imgBtnRemove.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.addOrRemoveView.reduceNumber();
                    // Same order as adding: the view is decremented first, then the store, then
                    // the whole list and total are refreshed.
                    QCCartProductsStore.reduceCartProductItem(mActivity, cartItem);
                    updateCartListItems();
                }
            });


            // With no images the load is skipped and the image of an earlier row is cleared.
            if (product.getProductImgs().size() > 0) {
                // Only the first image is loaded, with a placeholder shown until it arrives.
                Glide.with(QCCartListFragment.this)
                        .load(product.getProductImgs().get(0))
                        .placeholder(R.mipmap.img_loading)
                        .into(
                                holder.cartImgView);
            } else {
                Glide.clear(holder.cartImgView);
                holder.cartImgView.setImageDrawable(null);
            }


            //当前是否是移除模式
            if (isDeleteModeNow) {
                // The checkbox shows delete marks in delete mode and the store's selection
                // otherwise, so a mode switch needs a full rebind to show the right state.
                holder.checkBox.setChecked(cartItemsDelete.contains(cartItem));
            } else {
                holder.checkBox.setChecked(cartItem.isSelected);
            }
            // Listeners are set again on every bind, so each one refers to the cartItem now bound
            // to this recycled holder.
            holder.checkBox.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // As with the bottom checkbox, the state is read after the click, so it is the
                    // newly chosen state.
                    boolean isChecked = holder.checkBox.isChecked();
                    //当前是否是删除模式
                    if (isDeleteModeNow) {
                        if (isChecked) {
                            cartItemsDelete.add(cartItem);
                        } else {
                            cartItemsDelete.remove(cartItem);
                        }
                    } else {
                        if (isChecked) {
                            QCCartProductsStore.selectProductCartItem(mActivity, cartItem);
                            // Only normal-mode selection changes the total; delete-mode marks
                            // leave it as it is.
                            mCartCalculateView.update();
                        } else {
                            QCCartProductsStore.unselectProductCartItem(mActivity, cartItem);
                            mCartCalculateView.update();
                        }
                    }
                }
            });
            //数量编辑事件添加
            QCProductNumberModifyFactory.addNumberModifyDialog(holder.addOrRemoveView, mActivity, product, mCartCalculateView);
            qcCartItemHolderOnBinder(holder, cartItem);
        }

        @Override
        public int getItemCount() {
            return mCartItems.size();
        }
    }

    /**
     * Holds one row's views. Colours, sizes and checkbox style are applied once per holder here,
     * while each bind sets only the content and listeners.
     */
    protected class CartViewHolder extends RecyclerView.ViewHolder {

        public RoundedImageView cartImgView;
        public CheckBox checkBox;
        public TextView cartTitle;
        public TextView cartSock;
        public TextView cartFormat;
        public TextView cartPrice;
        public QCProductAddOrRemoveView addOrRemoveView;

        public CartViewHolder(View itemView) {
            super(itemView);
            cartImgView = (RoundedImageView) itemView.findViewById(R.id.cart_list_item_img);
            checkBox = (CheckBox) itemView.findViewById(R.id.cart_list_item_checkBox);
            checkBox.applyStyle(R.style.QCMaterialCheckbox);

            cartTitle = (TextView) itemView.findViewById(R.id.cart_list_item_title);
            cartTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
            cartTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);
            cartSock = (TextView) itemView.findViewById(R.id.list_cart_sock);
            cartSock.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL);
            cartSock.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_SMALL);

            cartFormat = (TextView) itemView.findViewById(R.id.cart_list_item_format);
            cartFormat.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            cartFormat.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);

            cartPrice = (TextView) itemView.findViewById(R.id.cart_list_item_price);
            cartPrice.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL);
            cartPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_LARGE);

            addOrRemoveView = (QCProductAddOrRemoveView) itemView.findViewById(R.id.cart_list_item_addorremove);
        }
    }
}
