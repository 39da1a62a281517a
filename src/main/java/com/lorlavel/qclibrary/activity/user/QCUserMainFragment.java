/*
 * Builds a user center from a layout with three parts: a logged-out block with login and join
 * buttons, a logged-in block with head image, title and logout button, and a container for setting
 * rows. onCreateView stores those views in protected fields for subclasses, wires logout, and
 * passes the top bar to qcDefaultOptionsMenuCreated. flushUserLoginStatus shows one block or the
 * other depending on whether QCUserStore holds a user. onCreateView does not call it, so the
 * starting visibility comes from the layout until a subclass or a logout calls it. addSettingItem
 * and flushUserLoginStatus both need the views found in onCreateView.
 */
package com.lorlavel.qclibrary.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.data.QCAddressStore;
import com.lorlavel.qclibrary.data.QCFavorProductsStore;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qclibrary.widgets.setting.QCSettingTextItemLayout;

/**
 * 用户中心：未登录时显示登录/注册，登录后显示头像、标题和退出按钮，下面是设置项列表
 */
public abstract class QCUserMainFragment extends QCBaseFragment {

    // 未登录部分
    protected LinearLayout mJoinOrLoginParent;
    /**
     * No listener is set on the login or join buttons here; subclasses attach their own.
     */
    protected Button btnLogin;
    protected Button btnJoin;

    // 已登录部分
    protected LinearLayout mLoginedParent;
    /**
     * The head image and title are only looked up here; subclasses fill them.
     */
    protected ImageView headImgView;
    protected TextView userTitle;
    protected Button btnLogout;

    // 设置项列表
    protected LinearLayout mItemsParent;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.user_center_main, null);
        mContentView.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIVITY_BG);

        mJoinOrLoginParent = (LinearLayout) mContentView.findViewById(R.id.user_center_join_or_login);
        btnLogin = (Button) mContentView.findViewById(R.id.user_center_login);
        btnJoin = (Button) mContentView.findViewById(R.id.user_center_join);

        mLoginedParent = (LinearLayout) mContentView.findViewById(R.id.user_center_logined);
        headImgView = (ImageView) mContentView.findViewById(R.id.user_center_head);
        userTitle = (TextView) mContentView.findViewById(R.id.user_center_title);
        btnLogout = (Button) mContentView.findViewById(R.id.user_center_logout);
        btnLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 退出登录：清除用户、收藏和地址后刷新页面
                QCUserStore.clearUser(mActivity);
                QCFavorProductsStore.clearFavors(mActivity);
                QCAddressStore.clearAddresses(mActivity);
                // The refresh comes after the three stores are cleared, so the check in
                // flushUserLoginStatus reads the updated user store.
                flushUserLoginStatus();
            }
        });

        mItemsParent = (LinearLayout) mContentView.findViewById(R.id.user_center_items);

        // This runs inside onCreateView, before QCBaseFragment.onViewCreated may swap this bar's
        // right button for a custom menu view.
        qcDefaultOptionsMenuCreated((QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar));
        return mContentView;
    }

    /**
     * 添加一个设置项到列表末尾
     *
     * @param heightDp  高度(dp)
     * @param showArrow 是否显示右侧箭头
     */
    protected QCSettingTextItemLayout addSettingItem(int iconRes, String title, String desc, int heightDp,
                                                     boolean showArrow, View.OnClickListener listener) {
        QCSettingTextItemLayout item = new QCSettingTextItemLayout(mActivity);
        item.iconImgView.setImageResource(iconRes);
        item.titleView.setText(title);
        item.descView.setText(desc);
        // GONE rather than INVISIBLE, so a hidden arrow takes no room in the row.
        item.arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
        item.setOnClickListener(listener);
        // Rows stack in call order. The dp height goes through dp2px, and the int cast drops any
        // fraction, so 137.5 px becomes 137.
        mItemsParent.addView(item, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) QCDestinyUtils.dp2px(mActivity, heightDp)));
        return item;
    }

    /**
     * 按登录状态显示未登录或已登录部分
     */
    protected void flushUserLoginStatus() {
        boolean logined = QCUserStore.getUserInfo(mActivity) != null;
        // Exactly one of the two blocks is visible after this call.
        mJoinOrLoginParent.setVisibility(logined ? View.GONE : View.VISIBLE);
        mLoginedParent.setVisibility(logined ? View.VISIBLE : View.GONE);
    }

    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar);
}
