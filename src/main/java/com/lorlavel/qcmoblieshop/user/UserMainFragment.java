/*
 * Builds the user-center screen on top of an inherited fragment. It styles the inherited login,
 * join and logout views, adds eight tappable setting rows, and switches between a logged-out and a
 * logged-in layout depending on whether QCUserStore holds a user. Each row's click listener either
 * opens another fragment through ActivityFragmentSwitcher, passing this fragment as the one being
 * switched from, or opens the dialer with the configured phone number. flushUserLoginStatus is the
 * shared refresh step: it runs when the view is created and on every hidden-state change. Because
 * it sets visibility on the row fields, those rows must exist before it is first called.
 */
package com.lorlavel.qcmoblieshop.user;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.lorlavel.qclibrary.activity.user.QCUserMainFragment;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.data.QCAddressStore;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.entry.address.QCAddress;
import com.lorlavel.qclibrary.entry.user.QCUser;
import com.lorlavel.qclibrary.server.QCServerUrlConstraints;
import com.lorlavel.qclibrary.server.base.QCServerBaseConnect;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qclibrary.widgets.setting.QCSettingTextItemLayout;
import com.lorlavel.qcmoblieshop.ActivityFragmentSwitcher;
import com.lorlavel.qcmoblieshop.AppConfig;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.address.AddressModifyFragment;
import com.lorlavel.qcmoblieshop.browser.BrowserFragment;
import com.lorlavel.qcmoblieshop.card.CardListFragment;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.order.OrderListFragment;
import com.lorlavel.qcmoblieshop.pay.PayHistoryListFragment;
import com.lorlavel.qcmoblieshop.suggestion.SuggestionFragment;

import java.util.ArrayList;

/**
 * 用户主界面
 *
 */
public class UserMainFragment extends QCUserMainFragment {
    /**
     * 历史订单
     */
    QCSettingTextItemLayout orderItem;

    /**
     * 支付记录
     */
    QCSettingTextItemLayout payHistoryItem;

    /**
     * 收货地址
     */
    QCSettingTextItemLayout addressItem;

    /**
     * 联系我们
     */
    QCSettingTextItemLayout contactUsItem;

    /**
     * 关于我们
     */
    QCSettingTextItemLayout aboutUsItem;

    /**
     * 常见问题
     */
    QCSettingTextItemLayout questionsItem;

    /**
     * 服务条款
     */
    QCSettingTextItemLayout serviceRulerItem;

    /**
     * 意见反馈
     */
    QCSettingTextItemLayout suggesstionItem;

   @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The superclass setup runs first because the buttons and parent layouts styled below are
        // inherited fields that this class never assigns. The rows are created in initSettingItems
        // before flushUserLoginStatus runs at the end of this method; the refresh sets visibility
        // on those row fields and would hit null references if it ran earlier.
        super.onViewCreated(view, savedInstanceState);
        // 初始化按钮事件
        initBtnClick();

        // 初始化列表数据
        initSettingItems();

       // The three inherited containers (the logged-out area, the row list and the logged-in area)
       // all get a plain white background.
       mJoinOrLoginParent.setBackgroundColor(Color.WHITE);
       mItemsParent.setBackgroundColor(Color.WHITE);
       mLoginedParent.setBackgroundColor(Color.WHITE);


       // The join button is hidden but still gets the accent color and a click listener, so
       // showing it again needs only a visibility change.
       btnJoin.setVisibility(View.GONE);
       btnJoin.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);

       btnLogin.setBackgroundResource(R.drawable.user_login_btn_sharp);

       // The minimum width is 60 percent of the screen width, truncated to an int; on a screen
       // 1080 pixels wide that gives 648 pixels.
       btnLogin.setMinimumWidth((int)(QCScreenUtils.getScreenWidth(mActivity) * 0.6));

       btnLogout.setTextColor(Color.WHITE);
       btnLogout.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);


        // 刷新登陆状态
        flushUserLoginStatus();
    }

    /**
     * 初始化列表
     */
    private void initSettingItems()
    {
        // The same height value is passed to every row; its unit is whatever addSettingItem
        // expects.
        int settingItemHeight = 50;

        // Each addSettingItem call returns the row it created, and the row is kept in a field so
        // its description color and visibility can be changed later.
        orderItem = super.addSettingItem(
                R.mipmap.user_item_icon_orders
                ,"历史订单"
                ,"可对食材订单整单重购"
                ,settingItemHeight
                ,true
                ,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开订单页面
                        skipToOrderListFragment();
                    }
                });
        // The rows whose hint should stand out (orders, contact, feedback) have their description
        // text set to the action-bar accent color.
        orderItem.descView.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);


        payHistoryItem = super.addSettingItem(
                R.mipmap.user_item_icon_payhistory
                ,"支付记录"
                ,""
                ,settingItemHeight
                ,true
                ,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开支付记录页面
                        skipToPayHistoryListFragment();
                    }
                });
        // The initial visibility follows the pay-support flag; flushUserLoginStatus later hides
        // this row again whenever no user is logged in.
        payHistoryItem.setVisibility(AppConfig.getConfig(mActivity).isSupportPay()? View.VISIBLE : View.GONE);

        addressItem = super.addSettingItem(
                R.mipmap.user_item_icon_address
                ,"收货地址"
                ,""
                ,settingItemHeight
                ,true
                ,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 打开地址编辑页面
                        skipToAddressDetailFragment();
                    }
                });

        // The number is read once and captured as final, so the click listener below dials the
        // same number that the row shows as its description.
        final  String phoneNumber = AppConfig.getConfig(mActivity).getPhoneNumber();
        contactUsItem = super.addSettingItem(
                R.mipmap.user_item_icon_contactus
                ,"联系我们"
                ,phoneNumber
                ,settingItemHeight
                ,true
                ,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL opens the dialer with the number already filled in and
                        // leaves placing the call to the user.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        // The new-task flag starts the dialer in its own task instead of on top of
                        // this activity's task.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                });
        contactUsItem.descView.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);

        aboutUsItem = super.addSettingItem(
                R.mipmap.user_item_icon_aboutus
                ,"关于我们"
                ,""
                ,settingItemHeight
                ,true
                ,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The three static pages (about, terms, FAQ) all go through
                        // skipToBrowerFragment; only the title and the API constant resolved by
                        // QCServerBaseConnect.getUrl differ.
                        skipToBrowerFragment("关于我们", QCServerBaseConnect.getUrl(QCServerUrlConstraints.API_HTML_ABOUTUS));
                    }
                });

        suggesstionItem = super.addSettingItem(
                R.mipmap.user_item_icon_suggest
                ,"意见反馈"
                ,"我希望有的食材"
                ,settingItemHeight
                ,true
                ,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipToSuggestionFragment();
                    }
                });
        suggesstionItem.descView.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);

        serviceRulerItem = super.addSettingItem(
                R.mipmap.user_item_icon_service
                ,"服务条款"
                ,""
                ,settingItemHeight
                ,true
                ,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipToBrowerFragment("服务条款", QCServerBaseConnect.getUrl(QCServerUrlConstraints.API_HTML_SERVER_RULER));
                    }
                });

        questionsItem = super.addSettingItem(
                R.mipmap.user_item_icon_qa
                ,"常见问题"
                ,""
                ,settingItemHeight
                ,true
                ,new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        skipToBrowerFragment("常见问题", QCServerBaseConnect.getUrl(QCServerUrlConstraints.API_HTML_QA));
                    }
                });

    }

    private void initBtnClick()
    {
        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToJoinFragment();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                skipToLoginFragment();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // The cast requires the hosting activity to be an IndexActivity. The bottom bar is shown
        // again only when the fragment becomes visible; this method never hides it.
        IndexActivity indexActivity = (IndexActivity)mActivity;
        if(!hidden){
            indexActivity.showBottomBar();
        }

        // The refresh runs on both transitions so the header and rows reflect any change to the
        // stored user made while this fragment was hidden.
        flushUserLoginStatus();
    }

    private void skipToLoginFragment()
    {
        UserLoginFragment userLoginFragment = new UserLoginFragment();

        // Each skip method builds a fresh fragment instance and hands it to
        // ActivityFragmentSwitcher, with this fragment as the one being switched from; the same
        // pattern repeats in the methods below.
        ActivityFragmentSwitcher.switchToFragment((IndexActivity)mActivity, this, userLoginFragment, true);
    }

    private void skipToOrderListFragment()
    {
        OrderListFragment orderListFragment = new OrderListFragment();

        ActivityFragmentSwitcher.switchToFragment((IndexActivity)mActivity, this, orderListFragment, true);
    }

    private void skipToCardListFragment()
    {
        CardListFragment cardListFragment = new CardListFragment();

        ActivityFragmentSwitcher.switchToFragment((IndexActivity)mActivity, this, cardListFragment, true);
    }

    private void skipToPayHistoryListFragment()
    {
        PayHistoryListFragment payHistoryListFragment = new PayHistoryListFragment();

        ActivityFragmentSwitcher.switchToFragment((IndexActivity)mActivity, this, payHistoryListFragment, true);
    }

    private void skipToAddressDetailFragment()
    {
        // Only the first stored address is passed on for editing; with an empty list, null is
        // stored under "addressModify". The list must not be null, since size() is called on it
        // directly.
        ArrayList<QCAddress> addresses = QCAddressStore.getAddresses(mActivity);

        QCAddress address = null;
        if(addresses.size() > 0)
        {
            address = addresses.get(0);
        }
        AddressModifyFragment addressModifyFragment = new AddressModifyFragment();

        Bundle b= new Bundle();
        b.putSerializable("addressModify", address);
        addressModifyFragment.setArguments(b);

        ActivityFragmentSwitcher.switchToFragment((IndexActivity)mActivity, this, addressModifyFragment, true);
    }

    private void skipToSuggestionFragment()
    {
        SuggestionFragment suggestionFragment = new SuggestionFragment();

        ActivityFragmentSwitcher.switchToFragment((IndexActivity)mActivity, this, suggestionFragment, true);
    }

    private void skipToBrowerFragment(String title, String htmlUrl)
    {
        BrowserFragment browserFragment = new BrowserFragment();

        Bundle b= new Bundle();
        // The keys "h5Url" and "h5Title" carry the page address and its title to the browser
        // fragment.
        b.putString("h5Url", htmlUrl);
        b.putString("h5Title", title);
        browserFragment.setArguments(b);

        ActivityFragmentSwitcher.switchToFragment((IndexActivity)mActivity, this, browserFragment, true);
    }


    private void skipToJoinFragment()
    {
        UserJoinFragment userJoinFragment = new UserJoinFragment();

        ActivityFragmentSwitcher.switchToFragment((IndexActivity)mActivity, this, userJoinFragment, true);
    }


    /**
     * 刷新登陆
     */
    @Override
    protected void flushUserLoginStatus()
    {
        // The superclass refresh runs first; the row visibility set below then overrides whatever
        // state the rows were left in.
        super.flushUserLoginStatus();

        QCUser user = QCUserStore.getUserInfo(mActivity);

        // A null user means logged out: the three account rows (address, orders, pay history) are
        // hidden, and the header is left as the superclass set it.
        if(user == null){
            addressItem.setVisibility(View.GONE);
            orderItem.setVisibility(View.GONE);
            payHistoryItem.setVisibility(View.GONE);
        }else{
            addressItem.setVisibility(View.VISIBLE);
            orderItem.setVisibility(View.VISIBLE);
            // Pay history needs both a logged-in user and pay support; if either is missing, the
            // row is hidden.
            payHistoryItem.setVisibility(AppConfig.getConfig(mActivity).isSupportPay()? View.VISIBLE : View.GONE);
            // 设置用户头像
            headImgView.setImageResource(R.mipmap.user_logined_icon);

            // 设置标题
            String userInfo = user.getUserName().trim();

            // The code falls back to the phone number when the trimmed name is empty; for example,
            // a name of two spaces trims to "" and the phone number is shown instead. Both values
            // must be non-null strings for trim() to succeed.
            if(userInfo.isEmpty())
            {
                userInfo = user.getUserPhoneNumber().trim();
            }

            String subTitle = "";
            // htmlEncode escapes the user's text so that characters such as < or & in a name
            // appear literally instead of being read as markup by Html.fromHtml.
            subTitle += "<font color='#333333'><big>"+TextUtils.htmlEncode(userInfo)+"</big></font>";
            // With an app title of "Shop", this appends a small grey " Shop欢迎您!" after the larger
            // dark user name.
            subTitle += "<font color='#999999'><small> "+AppConfig.getConfig(mActivity).getAppTitle()+"欢迎您!</small></font>";

            userTitle.setText(Html.fromHtml(subTitle));
        }
    }


    @Override
    protected View qcGetCustomOptionsMenu() {
        // Returning null supplies no custom menu view; the title is set instead in
        // qcDefaultOptionsMenuCreated below.
        return null;
    }

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
        simlpeActionBar.titleView.setText("用户中心");
    }

    @Override
    public void onResume() {
        // This runs after the superclass resume every time the fragment returns to the foreground,
        // not only on its first display.
        super.onResume();

        // 更新部分全局变量
        GlobalConfigFactory.config(mActivity);
    }

}
