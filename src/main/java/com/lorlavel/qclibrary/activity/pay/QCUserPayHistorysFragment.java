/*
 * Shows a paged, pull-to-refresh list of pay history records fetched from the server, and leaves
 * the top bar's menu setup to subclasses. onCreateView inflates the layout, then wires the list,
 * adapter, top bar and swipe layout in that order. A pull from the top reloads the first page and
 * a pull from the bottom appends the next one. Both queries change the payHistories list that the
 * adapter was given and then call flushDataNow to redraw. mPageInfo holds the start index for the
 * next page and is reset on each non-empty first-page load.
 */
package com.lorlavel.qclibrary.activity.pay;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.common.QCBasePageInfo;
import com.lorlavel.qclibrary.entry.pay.PayHistory;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.pay.QCServerPayHistoryConnect;
import com.lorlavel.qclibrary.server.pay.QCServerPayHistoryRequest;
import com.lorlavel.qclibrary.server.pay.QCServerPayHistoryResponse;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.zhy.adapter.abslistview.CommonAdapter;
import com.zhy.adapter.abslistview.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public abstract class QCUserPayHistorysFragment extends QCBaseFragment {

    protected ListView mListView;
    protected SwipyRefreshLayout mSwipeRefreshView;

    /**
     * Handed to CardAdapter once and never reassigned afterwards; it is only cleared and appended
     * in place, so the adapter and the queries work on the same list.
     */
    protected List<PayHistory> payHistories = new ArrayList<>();

    protected CardAdapter cardAdapter;

    /**
     * Paging cursor for queryNextPageFromServer; startIndex counts the records already loaded,
     * e.g. 20 after a first page of 20.
     */
    protected QCBasePageInfo mPageInfo = new QCBasePageInfo();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent; mContentView must be set before initViews, which finds every
        // child view through it.
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.pay_history_list_main,null);

        initViews();

        return mContentView;
    }

    /**
     * The adapter is attached before the swipe listener exists, so any refresh callback that calls
     * flushDataNow finds the list already bound.
     */
    private void initViews() {
        //先拿到ListView
        mListView = (ListView) mContentView.findViewById(R.id.pay_history_list_listview);

        //在初始化Adapter
        cardAdapter = new CardAdapter(mActivity,R.layout.pay_history_list_item,payHistories);

        mListView.setAdapter(cardAdapter);

        initTopBar();

        //初始化页面刷新数据
        initSwipeRefresh();

    }


    /**
     * Secondary-text style shared by every row field except the order id, which gets the primary
     * color and title size instead.
     */
    private void setTextViewProperties(TextView tv){
        tv.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        tv.setTextSize(QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
    }

    private void initSwipeRefresh() {
        //初始化界面刷新效果
        mSwipeRefreshView = (SwipyRefreshLayout) mContentView.findViewById(R.id.pay_history_list_swipe);

        //设置触发刷新的下拉距离
        mSwipeRefreshView.setDistanceToTriggerSync(50);

        //监听
        mSwipeRefreshView.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                // Any direction other than TOP, i.e. a pull from the bottom, is treated as
                // load-more.
                if (direction == SwipyRefreshLayoutDirection.TOP) {
                    //刷新业务
                    queryFirstPageFromServer();
                } else {
                    //加载更多业务
                    queryNextPageFromServer();
                }
            }
        });

    }


    /**
     * Sends a fresh QCBasePageInfo rather than mPageInfo, so the server is always asked for the
     * first page. With records, the list is replaced and the cursor restarts at the loaded count.
     * With none, an empty-state text is added and the current rows stay. On failure only a
     * snackbar is shown.
     */
    protected void queryFirstPageFromServer(){

        // Shows the spinner for calls made from code as well as from a pull; the callback hides it
        // on every outcome.
        mSwipeRefreshView.setRefreshing(true);

        //初始化页面信息
        QCServerPayHistoryRequest request = new QCServerPayHistoryRequest();

        request.pageInfo = new QCBasePageInfo();

        //到服务器查询支付记录
        QCServerPayHistoryConnect.queryPayHistorys(mActivity, request, new QCServerConnectFinishedListener<QCServerPayHistoryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerPayHistoryResponse response) {
                //关闭刷新
                mSwipeRefreshView.setRefreshing(false);

                if(response.mErrorMsg.isSuccess){
                    //成功

                    if(response.payHistories.size()<=0){
                        //没查询到数据
                        Toast.makeText(mActivity,"暂无数据",Toast.LENGTH_LONG).show();

                        // The empty view is sized to 70% of screen height, e.g. a height of 1920
                        // gives (int) 1344.0 = 1344.
                        addEmptyTextView("未查询到任何历史记录",(int)(QCScreenUtils.getScreenHeight(mActivity)*0.7));

                    }else{
                        //刷新数据
                        removeEmptyView();

                        payHistories.clear();

                        payHistories.addAll(response.payHistories);

                        //初始化页面请求信息
                        mPageInfo = new QCBasePageInfo();
                        // The next page starts after the records just loaded, e.g. 20 records give
                        // startIndex 20.
                        mPageInfo.startIndex = payHistories.size();

                        //刷新
                        flushDataNow();

                    }

                }else{
                    //失败
                    showSnackBarMsg("请求数据失败！" + response.mErrorMsg.errorMsg);
                }

            }
        });

    }

    /**
     * Replaces the list with 20 identical sample records and redraws, without any server call.
     */
    private void testData(){

        payHistories.clear();

        List<PayHistory> psh = new ArrayList<>();

        for (int i = 0; i < 20; i++) {

            PayHistory ph = new PayHistory();

            ph.setMerTranTime("2016-7-23 18:32:12");

            ph.setRemark("");
            ph.setBankName("中国建设银行");
            ph.setBankCardNo("62220202****58344");
            ph.setPayOrderId("3484352489754389");
            ph.setTranState(PayHistory.PayStatus.PayStatusSuccess);
            ph.setOrderId("34343423283");
            ph.setTranAmount(2385.45);


            psh.add(ph);
        }

        payHistories.addAll(psh);

        cardAdapter.notifyDataSetChanged();


    }

    /**
     * Sends the shared mPageInfo itself. startIndex only advances after a successful, non-empty
     * response, so an empty or failed reply leaves the cursor where it was and the same page is
     * requested next time.
     */
    protected void queryNextPageFromServer(){

        QCServerPayHistoryRequest request = new QCServerPayHistoryRequest();
        request.pageInfo = mPageInfo;

        //到服务器查询支付记录
        QCServerPayHistoryConnect.queryPayHistorys(mActivity, request, new QCServerConnectFinishedListener<QCServerPayHistoryResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerPayHistoryResponse response) {
                //关闭刷新
                mSwipeRefreshView.setRefreshing(false);

                if(response.mErrorMsg.isSuccess){
                    //成功

                    if(response.payHistories.size()<=0){
                        //没查询到数据
                        showSnackBarMsg("暂时没有更多支付记录！");
                    }else{

                        payHistories.addAll(response.payHistories);

                        //注意更新页面刷新参数
                        mPageInfo.startIndex += response.payHistories.size();


                        //刷新
                        flushDataNow();

                    }

                }else{
                    //失败
                    showSnackBarMsg("请求失败！" + response.mErrorMsg.errorMsg);
                }

            }
        });

    }


    /**
     * Must follow every change to payHistories so the list view redraws from the shared list.
     */
    protected void flushDataNow(){
        cardAdapter.notifyDataSetChanged();
    }

    private void initTopBar() {
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar);

        qcDefaultOptionsMenuCreated(simlpeActionBar);

    }

    /**
     * Subclasses fill in the top bar; this is called once during view setup with the bar found in
     * the inflated layout.
     */
    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar);


    /**
     * Binds one PayHistory to a row; each call sets the text and style of every field again.
     */
    private class CardAdapter extends CommonAdapter<PayHistory>
    {
        public CardAdapter(Context context, int layoutId, List<PayHistory> datas)
        {
            super(context, layoutId, datas);
        }

        @Override
        protected void convert(ViewHolder viewHolder, PayHistory item, int position)
        {

            //支付单号
            TextView payOrderId = viewHolder.getView(R.id.pay_history_item_payid);
            payOrderId.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
            payOrderId.setTextSize(QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);

            payOrderId.setText("支付单号：" + item.getPayOrderId());

            //银行名称
            TextView bankName = viewHolder.getView(R.id.pay_history_item_bankname);
            setTextViewProperties(bankName);
            bankName.setText(" (" + item.getBankName() + ")");

            //银行卡号
            TextView cardNo = viewHolder.getView(R.id.pay_history_item_cardno);
            setTextViewProperties(cardNo);
            cardNo.setText("银行卡号:" + item.getBankCardNo());

            //支付金额
            TextView money = viewHolder.getView(R.id.pay_history_item_money);
            setTextViewProperties(money);
            // The amount uses Java's default double-to-string form, e.g. 2385.45 prints as
            // "2385.45" and 100 as "100.0".
            money.setText("支付金额:" + item.getTranAmount() + "元");

            //状态
            String payStatus = "未知";
            // getTranState must not return null, because switching on a null enum throws
            // NullPointerException; other values keep the unknown label set above.
            switch (item.getTranState()) {
                case PayStatusSuccess:
                    //成功
                    payStatus = "成功";
                    break;
                case PayStatusDealing:
                    //处理中
                    payStatus = "处理中";
                    break;
                case PayStatusFail:
                    //失败
                    payStatus = "失败";
                    break;
            }

            //支付状态
            TextView status = viewHolder.getView(R.id.pay_history_item_status);
            setTextViewProperties(status);
            status.setText("支付状态:" + payStatus);

            //支付时间
            TextView time = viewHolder.getView(R.id.pay_history_item_time);
            setTextViewProperties(time);
            time.setText(item.getMerTranTime());


        }
    }


}
