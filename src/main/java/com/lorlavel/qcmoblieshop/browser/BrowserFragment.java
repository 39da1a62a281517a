/*
 * Shows web content inside the app. Once the base view is built, it reads inline HTML from the
 * "h5Content" argument and a page address from the "h5Url" argument, and loads whichever is
 * non-empty into the WebView. It also titles the action bar from the "h5Title" argument.
 */
package com.lorlavel.qcmoblieshop.browser;

import android.os.Bundle;
import android.view.View;

import com.lorlavel.qclibrary.activity.browser.QCWebBrowserFragment;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;

/**
 * 应用浏览器界面
 * 
 */
public class BrowserFragment extends QCWebBrowserFragment {

	private String htmlContent = "";
	private String htmlUrl = "";
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// The trim makes whitespace-only content count as absent. Both checks here assume
		// getParamFromBundle hands back a non-null string.
		htmlContent = super.getParamFromBundle("h5Content");
		if (!"".equals(htmlContent.trim())) {
			mWebView.loadDataWithBaseURL(null, htmlContent,
					"text/html", "utf-8", null);
		}
		
		htmlUrl = super.getParamFromBundle("h5Url");
		// When both arguments are set, this URL load is issued after the inline HTML, so it is the
		// later request the WebView receives.
		if (!"".equals(htmlUrl)) {
			mWebView.loadUrl(htmlUrl);
		}
		mProgressBar.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
	}
	
	@Override
	protected View qcGetCustomOptionsMenu() {
		return null;
	}

	@Override
	protected void qcDefaultOptionsMenuCreated(
			QCSimlpeActionBar simlpeActionBar) {
		String title = super.getParamFromBundle("h5Title");
		// An empty title falls back to the fixed "内容详情" heading.
		if (title.equals("")) {
			title = "内容详情";
		}
		simlpeActionBar.titleView.setText(title);
		simlpeActionBar.leftBtn.setImageDrawable(
				QCStateDrawableUtils.newSelector(
						mActivity, 
						R.mipmap.base_actionbar_back_normal, 
						R.mipmap.base_actionbar_back_pressed));
		simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//退回前一个Fragment
				mActivity.getFragmentManager().popBackStack();
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so the app-wide configuration is reapplied each time this screen
		// comes back to the foreground.
		GlobalConfigFactory.config(mActivity);
	}
}
