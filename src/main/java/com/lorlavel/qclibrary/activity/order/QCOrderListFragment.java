/*
 * Shows a paged, pull-to-refresh list of orders as an expandable list. Each group is one order and
 * its children are that order's products. The adapter reads the shared mOrders list on every call,
 * so each query only replaces or extends mOrders and then calls flushDataNow. Pulling from the top
 * reloads the first page; any other direction fetches the next page from mPageInfo.startIndex.
 * Subclasses supply the top bar, the per-row binding hooks and the item selection hook.
 */
package com.lorlavel.qclibrary.activity.order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.makeramen.roundedimageview.RoundedImageView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.common.QCBasePageInfo;
import com.lorlavel.qclibrary.entry.order.QCOrder;
import com.lorlavel.qclibrary.entry.order.QCOrderProduct;
import com.lorlavel.qclibrary.entry.product.QCProduct;
import com.lorlavel.qclibrary.entry.product.QCProductFormat;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.order.QCServerOrderConnect;
import com.lorlavel.qclibrary.server.order.QCServerOrderQueryRequest;
import com.lorlavel.qclibrary.server.order.QCServerOrderQueryResponse;
import com.lorlavel.qclibrary.utils.QCDateFormatUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public abstract class QCOrderListFragment extends QCBaseFragment {

    /**
     * Reads the mOrders field on every call, so a replaced list reference is picked up after
     * notifyDataSetChanged.
     */
    protected class OrderAdapter extends BaseExpandableListAdapter {
        @Override
        public Object getGroup(int groupPosition) {
            return mOrders.get(groupPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions, which matches hasStableIds returning false.
            return groupPosition;
        }

        @Override
        public int getGroupCount() {
            return mOrders.size();
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final OrderGroupHolder groupHolder;
            // Styling and fixed button texts are set only when a row is first inflated. Reused
            // rows keep them and only get new title text and arrow.
            if (convertView == null) {
                groupHolder = new OrderGroupHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.order_list_parent_item, null);
                groupHolder.textViewTitle = (TextView) convertView.findViewById(R.id.order_group_item_title);
                groupHolder.textViewTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
                groupHolder.textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_SMALL);
                groupHolder.imgArrrow = (ImageView) convertView.findViewById(R.id.order_group_item_arrow);
                groupHolder.btnAddToCart = (Button) convertView.findViewById(R.id.order_group_item_addtocart);
                groupHolder.btnAddToCart.setBackgroundColor(Color.TRANSPARENT);
                groupHolder.btnAddToCart.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
                groupHolder.btnAddToCart.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
                groupHolder.btnAddToCart.setText("加入购物车");
                groupHolder.btnPay = (Button) convertView.findViewById(R.id.order_group_item_pay);
                groupHolder.btnPay.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
                groupHolder.btnPay.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
                groupHolder.btnPay.setText("付款");

                convertView.setTag(groupHolder);

            } else {
                groupHolder = (OrderGroupHolder) convertView.getTag();
            }

            final QCOrder order = mOrders.get(groupPosition);
            // The title joins the placed date as "MM-dd", its weekday from getWeekOfDate and the
            // product count. An order with 3 products ends in "(合计3种)".
            String dest = "下单时间：" + QCDateFormatUtils.formatDate(order.getOrderPlacedTimeStamp(), "MM-dd") + "（" + getWeekOfDate(new Date(order.getOrderPlacedTimeStamp())) + "） " +
                    "(合计" + order.getOrderProducts().size() + "种)";
            groupHolder.textViewTitle.setText(dest);
            if (isExpanded) {
                groupHolder.imgArrrow.setImageResource(R.mipmap.order_arrow_expanded);
            } else {
                groupHolder.imgArrrow.setImageResource(R.mipmap.order_arrow_normal);
            }

            // Called last, so the subclass can override anything set above for this order.
            qcGroupHoderOnBinder(groupHolder, order); // 数据绑定

            return convertView;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            QCOrderProduct orderProduct = mOrders.get(groupPosition).getOrderProducts().get(childPosition);
            return orderProduct;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Each order contributes one child row per entry in its product list.
            int childCount = mOrders.get(groupPosition).getOrderProducts().size();
            return childCount;
        }

        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

            // Looked up before the reuse check because both the new and the reused row are filled
            // from it.
            final QCOrderProduct orderProduct = mOrders.get(groupPosition).getOrderProducts().get(childPosition);
            final QCProduct productInfo = orderProduct.getProduct();
            final OrderChildHolder childHolder;

            if (convertView == null) {

                childHolder = new OrderChildHolder();
                convertView = LayoutInflater.from(mActivity).inflate(R.layout.order_list_child_item, null);
                childHolder.textViewTitle = (TextView) convertView.findViewById(R.id.order_list_title);
                childHolder.textViewDesc = (TextView) convertView.findViewById(R.id.order_list_desc);
                childHolder.roundedImageView = (RoundedImageView) convertView.findViewById(R.id.order_list_img);
                childHolder.textViewDesc.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

                childHolder.textViewTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
                childHolder.textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);

                childHolder.textViewDesc.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
                childHolder.textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);

                convertView.setTag(childHolder);
            } else {
                childHolder = (OrderChildHolder) convertView.getTag();
            }


            childHolder.textViewTitle.setText(productInfo.getProductTitle() );
            // A reused row is emptied first, so a product without formats or images shows nothing of
            // the row's earlier product.
            childHolder.textViewDesc.setText("");
            Glide.clear(childHolder.roundedImageView);
            childHolder.roundedImageView.setImageDrawable(null);
            // The price text comes from the first format only, and an image loads only when the
            // product also has a format. For price 12.5, format "斤" and quantity 2 it shows "12.5
            // 元/斤 * 2   ".
            if (productInfo.getProductFormats().size() > 0) {
                QCProductFormat productFormat = orderProduct.getProduct().getProductFormats().get(0); // 取第一个格式
                String dest = productFormat.getFormatCurrentPrice() + " 元/" + productFormat.getFormatName() + " * " + orderProduct.getProductNumber() + "   ";
                childHolder.textViewDesc.setText(dest);
                if (productInfo.getProductImgs().size() > 0) { // 显示第一张图片
                    // Glide.with takes this fragment, so the load follows the fragment's
                    // lifecycle.
                    Glide.with(QCOrderListFragment.this).load(productInfo.getProductImgs().get(0)).into(childHolder.roundedImageView);
                }
            }
            qcChildHolderOnBinder(childHolder, orderProduct); // 数据绑定
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // All child rows can be selected, so child clicks reach a click listener.
            return true;
        }
    }

    protected static int IMG_RESOURCE_LOADING = R.drawable.ic_launcher;
    protected SwipyRefreshLayout mSwipeRefreshView;
    protected ArrayList<QCOrder> mOrders = new ArrayList<>();
    protected ExpandableListView mExpandableListView;
    protected OrderAdapter mOrderAdapter;
    /**
     * startIndex holds how many orders are already in mOrders. The next-page query sends it to the
     * server.
     */
    protected QCBasePageInfo mPageInfo = new QCBasePageInfo();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.order_list_main, null);
        // The list and swipe views are looked up from mContentView, so this runs right after the
        // inflate.
        initOrderViews();
        return mContentView;
    }

    private void initOrderViews() {

        mExpandableListView = (ExpandableListView) mContentView.findViewById(R.id.order_list);
        mOrderAdapter = new OrderAdapter();
        mExpandableListView.setAdapter(mOrderAdapter);
        // A cache color hint of 0 is transparent, and the selector is transparent too, so rows
        // draw no highlight colors of their own.
        mExpandableListView.setCacheColorHint(0);
        mExpandableListView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        mExpandableListView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        initSwipeRefresh();
        initTopBar();
    }

    private void initTopBar() {
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar)mContentView.findViewById(R.id.base_topbar);
        qcDefaultOptionsMenuCreated(simlpeActionBar);
    }


    /**
     * SwipeRefreshLayout 监听事件
     */
    private void initSwipeRefresh() {

        mSwipeRefreshView = (SwipyRefreshLayout) mContentView.findViewById(R.id.order_list_swipe);
        // 触发刷新所需的拖动距离
        mSwipeRefreshView.setDistanceToTriggerSync(50);
        mSwipeRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {

                // A pull from the top reloads from the start; any other direction, here the
                // bottom, appends the next page.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    queryOrderFirstPageFromServer();
                } else {
                    queryOrderNextPageFromServer();
                }
            }
        });
    }


    /**
     * Redraws the list, then expands only the first group and collapses the rest. With 3 orders,
     * group 0 opens and groups 1 and 2 close. Groups the user had opened close again after each
     * load. With no orders the loop does nothing.
     */
    protected void flushDataNow() {
        mOrderAdapter.notifyDataSetChanged();
        mExpandableListView.requestFocus();
        for (int index = 0, count = mOrderAdapter.getGroupCount(); index < count; ++index) {
            if (index == 0) {
                mExpandableListView.expandGroup(index, false); // 展开第一个元素
            } else {
                mExpandableListView.collapseGroup(index);
            }
        }
    }

    protected void queryOrderFirstPageFromServer() {

        // The indicator is switched on here as well, so it shows even when this method is called
        // without a pull.
        mSwipeRefreshView.setRefreshing(true);
        QCServerOrderQueryRequest queryRequest = new QCServerOrderQueryRequest();
        // A new page info is sent instead of mPageInfo, so the query does not continue from the
        // loaded count.
        queryRequest.basePageInfo = new QCBasePageInfo();
        QCServerOrderConnect.queryOrders(mActivity, queryRequest, new QCServerConnectFinishedListener<QCServerOrderQueryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerOrderQueryResponse result) {
                mSwipeRefreshView.setRefreshing(false);
                if (result.mErrorMsg.isSuccess) { // 清除当前所有结果
                    // Replaces the whole list rather than clearing it, and starts a fresh page
                    // info counted from the new list. 20 returned orders give startIndex 20.
                    mOrders = result.mOrderList;
                    mPageInfo = new QCBasePageInfo();
                    mPageInfo.startIndex = mOrders.size();
                    flushDataNow();
                } else {
                    showSnackBarMsg("请求失败！"+result.mErrorMsg.errorMsg); // 返回的错误描述
                }
            }
        });
    }


    protected void queryOrderNextPageFromServer() {
        QCServerOrderQueryRequest queryRequest = new QCServerOrderQueryRequest();
        // The same mPageInfo object is sent, so the request carries the count of orders already
        // loaded.
        queryRequest.basePageInfo = mPageInfo; // 发送当前位置给服务器
        QCServerOrderConnect.queryOrders(mActivity, queryRequest, new QCServerConnectFinishedListener<QCServerOrderQueryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerOrderQueryResponse result) {
                // The indicator is cleared whether the query succeeds or fails.
                mSwipeRefreshView.setRefreshing(false);
                if (result.mErrorMsg.isSuccess) {
                    // An empty page leaves mOrders and startIndex unchanged and only shows a
                    // message.
                    if (result.mOrderList.size() <= 0) {
                        showSnackBarMsg("暂时没有更多历史订单！");
                    } else {  // 继续扩展数据
                        mOrders.addAll(result.mOrderList);
                        // Appending 10 orders to 20 moves startIndex to 30 for the next request.
                        mPageInfo.startIndex = mOrders.size();
                        flushDataNow();
                    }
                } else {
                    showSnackBarMsg("请求失败！"+result.mErrorMsg.errorMsg); // 返回的错误描述
                }
            }
        });
    }


    /**
     * Holds a group row's views and is kept in the row's tag, so reused rows skip findViewById.
     * Subclasses receive it in qcGroupHoderOnBinder.
     */
    protected class OrderGroupHolder {
        public TextView textViewTitle;
        public ImageView imgArrrow;
        public Button btnPay;
        public Button btnAddToCart;
    }

    /**
     * Holds a child row's views and is kept in the row's tag. Subclasses receive it in
     * qcChildHolderOnBinder.
     */
    protected class OrderChildHolder {
        public TextView textViewTitle;
        public TextView textViewDesc;
        public RoundedImageView roundedImageView;
    }


    /**
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives an
     * index into weekDays. Monday is 2, which gives index 1, "星期一". The day is computed in the
     * default time zone of Calendar.getInstance.
     */
    public static String getWeekOfDate(Date dt) {
        String[] weekDays = {"星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六"};
        Calendar cal = Calendar.getInstance();
        cal.setTime(dt);
        int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
        if (w < 0)
            w = 0;
        return weekDays[w];
    }



    /**
     * 添加默认的OptionMenu
     * @param simlpeActionBar
     */
    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar);

    /**
     * 孩子视图的数据绑定
     * @param childHolder
     * @param orderProduct
     */
    protected abstract void qcChildHolderOnBinder(OrderChildHolder childHolder, QCOrderProduct orderProduct);

    /**
     * 第一层视图的数据绑定
     * @param groupHolder
     * @param order
     */
    protected abstract void qcGroupHoderOnBinder(OrderGroupHolder groupHolder,QCOrder order);

    /**
     * 订单子项目点击事件
     * @param groupPosition
     * @param qcOrder
     */
    protected abstract void qcOrderItemSelected(int groupPosition, QCOrder qcOrder);
}
