/*
 * Gives subclasses the attached activity, the usable height and a FrameLayout that
 * onCreateOptionsMenu installs as the system ActionBar's custom view. Subclasses set mContentView
 * in onCreateView; onViewCreated then puts the view from qcGetCustomOptionsMenu in place of the
 * top bar's right button. The other helpers work on that shared state: an overlay of empty-data
 * texts added to mContentView, a connectivity receiver registered on request and unregistered in
 * onDestroy, toasts, a progress HUD, argument lookups, and price text for a product format.
 * Helpers that use mActivity need onAttach to have run first.
 */
package com.lorlavel.qclibrary.common;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.entry.product.QCProductFormat;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.utils.QCToastUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;

import java.io.Serializable;

/**
 * 所有Fragment的基类。子类在onCreateView里给mContentView赋值并返回它。
 */
public abstract class QCBaseFragment extends Fragment {

    /**
     * Set in onAttach; null before it.
     */
    protected Activity mActivity;

    protected View mContentView;

    // 可用的内容高度：屏幕高度减去状态栏
    protected int mMinHeight;

    // 系统ActionBar的自定义视图容器，子类可以把自己的顶部栏加进去
    protected ViewGroup mActionBarParent;

    // 空数据提示的容器
    private LinearLayout mEmptyLayout;

    // 网络状态监听
    private BroadcastReceiver mNetReceiver;

    /**
     * The usable height is screen height minus status bar, e.g. 1920 - 72 = 1848 px. Each attach
     * also makes a new, empty custom-bar container.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
        mMinHeight = QCScreenUtils.getScreenHeight(activity) - QCScreenUtils.getStatusHeight(activity);
        mActionBarParent = new FrameLayout(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreateOptionsMenu才会被调用，mActionBarParent因此能显示出来
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Null when the activity's theme has no action bar; in that case mActionBarParent is never
        // shown.
        ActionBar actionBar = mActivity.getActionBar();
        if (actionBar != null) {
            actionBar.setDisplayShowCustomEnabled(true);
            // Each fragment installs its own container, so whichever fragment created its options
            // menu last owns the bar's custom view.
            actionBar.setCustomView(mActionBarParent);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 自定义菜单替换顶部栏右侧的按钮，沿用按钮的id，标题仍排在它的左边
        View menuView = qcGetCustomOptionsMenu();
        // Looks only inside this fragment's view. With no base_topbar, or one of another type, the
        // custom menu view is not added anywhere.
        View topBar = view.findViewById(R.id.base_topbar);
        if (menuView != null && topBar instanceof QCSimlpeActionBar) {
            QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar) topBar;
            simlpeActionBar.removeView(simlpeActionBar.rightButton);
            menuView.setId(simlpeActionBar.rightBtnId);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Right-aligned, as wide as its content and as tall as the bar.
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            simlpeActionBar.addView(menuView, params);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only a receiver from listenNetStatusChanged is unregistered, and clearing the field
        // keeps a second call from unregistering it twice. Because this happens in onDestroy, the
        // receiver outlives any recreation of the view.
        if (mNetReceiver != null) {
            mActivity.unregisterReceiver(mNetReceiver);
            mNetReceiver = null;
        }
    }

    /**
     * 顶部栏右侧的自定义菜单，返回null时不添加
     */
    protected abstract View qcGetCustomOptionsMenu();

    /**
     * 短提示。用应用的Context显示，调用后马上退出页面也能看到
     */
    protected void showSnackBarMsg(String msg) {
        QCToastUtils.toast(mActivity.getApplicationContext(), msg);
    }

    /**
     * 返回已经显示的进度框，调用者只需在完成时dismiss
     */
    protected KProgressHUD getDefaultProgressHUD() {
        // Each call creates and shows a new HUD; the caller must keep that instance to dismiss it.
        return KProgressHUD.create(mActivity).show();
    }

    /**
     * 在页面上盖一条空数据提示，height为提示区域的高度(px)；同一文字只加一次，不同文字依次排列
     */
    protected void addEmptyTextView(String text, int height) {
        // Does nothing while mContentView is null or not a ViewGroup.
        if (!(mContentView instanceof ViewGroup)) {
            return;
        }
        // The overlay is built once. Later calls reuse it and ignore their height argument until
        // removeEmptyView drops it.
        if (mEmptyLayout == null) {
            mEmptyLayout = new LinearLayout(mActivity);
            mEmptyLayout.setOrientation(LinearLayout.VERTICAL);
            mEmptyLayout.setGravity(Gravity.CENTER);
            // 页面根布局是竖直的LinearLayout：提示区加在最后，负的上边距让它盖在页面底部height高的区域上，
            // 列表的大小不变
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            // With height 400 the margin is -400, so the overlay adds zero net length to the
            // column.
            params.topMargin = -height;
            ((ViewGroup) mContentView).addView(mEmptyLayout, params);
        }
        for (int i = 0; i < mEmptyLayout.getChildCount(); i++) {
            // The match is exact and case-sensitive. The cast holds because only TextViews are
            // added to this overlay.
            if (text.equals(((TextView) mEmptyLayout.getChildAt(i)).getText().toString())) {
                return;
            }
        }
        TextView textView = new TextView(mActivity);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        // 14 dip by default, read from the font constants at the time of the call.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
        mEmptyLayout.addView(textView);
    }

    /**
     * 移除全部空数据提示
     */
    protected void removeEmptyView() {
        if (mEmptyLayout != null) {
            ((ViewGroup) mContentView).removeView(mEmptyLayout);
            // Clearing the field lets the next addEmptyTextView build a fresh overlay with its own
            // height.
            mEmptyLayout = null;
        }
    }

    /**
     * 监听网络状态，断网时提示用户；页面销毁时注销
     */
    protected void listenNetStatusChanged() {
        // At most one receiver per fragment; later calls return here.
        if (mNetReceiver != null) {
            return;
        }
        mNetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                // Null when there is no active network, which counts as disconnected.
                NetworkInfo info = manager.getActiveNetworkInfo();
                // 只由正在显示的页面提示，避免多个页面重复提示
                if ((info == null || !info.isConnected()) && !isHidden()) {
                    showSnackBarMsg("网络连接已断开，请检查网络设置");
                }
            }
        };
        // Registered on the activity, so onAttach must have run; onDestroy unregisters it.
        mActivity.registerReceiver(mNetReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    /**
     * 参数中的字符串，没有时返回""
     */
    protected String getParamFromBundle(String key) {
        Bundle bundle = getArguments();
        // Bundle.getString with a default returns "" both for a missing key and for a key mapped
        // to null.
        return bundle == null ? "" : bundle.getString(key, "");
    }

    /**
     * 参数中的对象，没有时返回null
     */
    protected Serializable getSerializableFromBundle(String key) {
        Bundle bundle = getArguments();
        return bundle == null ? null : bundle.getSerializable(key);
    }

    /**
     * 规格的现价
     */
    protected String getPriceDesc(QCProductFormat format) {
        // format must not be null. Concatenating with "" turns the price into its default string
        // form.
        return "" + format.getFormatCurrentPrice();
    }

    /**
     * 规格的单位说明，如"元/500g"
     */
    protected String getFormatDesc(QCProductFormat format) {
        return "元/" + format.getFormatName();
    }
}
