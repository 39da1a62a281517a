/*
 * Hosts a WebView under a top bar for subclasses to fill. onCreateView inflates the layout,
 * configures the WebView and its progress bar, then hands the bar to the subclass through an
 * abstract hook. No page is loaded here, so subclasses load content into mWebView. Link taps never
 * navigate, long presses do nothing, and the progress bar shows during loading and hides at 100.
 */
package com.lorlavel.qclibrary.activity.browser;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.gc.materialdesign.views.ProgressBarIndeterminate;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;

/**
 * 类功能描述：H5容器主页
 */
public abstract class QCWebBrowserFragment extends QCBaseFragment {

    protected ProgressBarIndeterminate mProgressBar;

    protected WebView mWebView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mContentView must be assigned first, since both the WebView setup and the top-bar setup
        // look up views in it.
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.browser_main, null);
        initWebView();
        initTopBar();
        return mContentView;
    }

    private void initTopBar() {
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar);
        // The subclass fills the bar; this runs once each time the view is created.
        this.qcDefaultOptionsMenuCreated(simlpeActionBar);
    }

    /**
     * 初始化H5控件容器
     */
    private void initWebView() {

        mProgressBar = (ProgressBarIndeterminate) mContentView.findViewById(R.id.progressDeterminate);
        mWebView = (WebView) mContentView.findViewById(R.id.webView);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);//设定支持viewport
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕

        mWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);//优先从缓存取页面数据
        mWebView.setOverScrollMode(WebView.OVER_SCROLL_NEVER);
        mWebView.setHorizontalScrollBarEnabled(false);//隐藏横向滚动条
        mWebView.setVerticalScrollBarEnabled(true);//显示竖向滚动条
        mWebView.setBackgroundColor(Color.WHITE); //webView背景颜色

        //屏蔽长按
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so no selection or context menu starts.
                return true;
            }
        });

        // The height is the screen minus the status bar minus the activity's action bar, for
        // example 1920 − 75 − 168 = 1677 px. It is fixed when the view is created.
        float height = QCScreenUtils.getScreenHeight(mActivity) - QCScreenUtils.getStatusHeight(mActivity)
                - getActivity().getActionBar().getHeight();
        mWebView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) height));

        //拦截所有链接跳转
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView the URL was handled, so it stays on the current
                // page.
                return true;
            }
        });

        //关联H5进度条
        mWebView.setWebChromeClient(new WebChromeClient());

    }

    /**
     * 默认Menu条(子类实现)
     *
     * @param simlpeActionBar 页面顶部的操作栏
     */
    protected abstract void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar);


    public class WebChromeClient extends android.webkit.WebChromeClient {


        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // Any progress below 100 keeps the bar visible, so it reappears on each new load.
            if (newProgress == 100) {
                mProgressBar.setVisibility(View.GONE);
            } else {
                mProgressBar.setVisibility(View.VISIBLE);
            }

            super.onProgressChanged(view, newProgress);
        }
    }

}
