/*
 * Runs the home screen's start-up update check. On creation it asks the server for the latest
 * version and stores the order-time message that comes back. When the server's version code is
 * above the installed one, it downloads that APK to external storage and passes the file to the
 * installer once the download completes. Subclasses build the bottom tab bar through
 * initBottomIndicator and can switch on press-back-twice-to-exit through openDoubleBackToExit;
 * after that, onBackPressed goes to exit(), which uses exitTime to tell a first press from a
 * second press within two seconds.
 */
package com.lorlavel.qclibrary.activity.index;

import android.os.Bundle;
import android.widget.Toast;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.lorlavel.qclibrary.common.QCBaseActivity;
import com.lorlavel.qclibrary.data.QCOrderTimeLimitStore;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.other.QCServerOtherConnect;
import com.lorlavel.qclibrary.server.other.QCServerOtherQueryVersionRequest;
import com.lorlavel.qclibrary.server.other.QCServerOtherQueryVersionResponse;
import com.lorlavel.qclibrary.utils.QCApkInstallUtils;
import com.lorlavel.qclibrary.utils.QCPackageUtils;
import com.lorlavel.qclibrary.utils.QCSDCardUtils;
import com.lorlavel.qclibrary.widgets.indicate.QCIndicatorChangedListener;
import com.lorlavel.qclibrary.widgets.indicate.QCIndicatorInfo;
import com.lorlavel.qclibrary.widgets.indicate.QCIndicatorSingleLayout;

import java.io.File;
import java.util.ArrayList;

/**
 * 应用首页
 */
abstract public class QCIndexActivity extends QCBaseActivity {
	public int mFragmentContainerId; // fragement在LinearLayout里面的id

	protected QCIndicatorSingleLayout mSingleLayout;
	/**
	 * Starts empty, but initBottomIndicator replaces it with the caller's list object itself
	 * rather than a copy.
	 */
	protected ArrayList<QCIndicatorInfo> mIndicatorInfos = new ArrayList<>();

	/**
	 * Milliseconds of the last back press that showed the toast. Starting at 0 makes the first
	 * press always more than 2000 ms after it, so the first press only shows the toast.
	 */
	private long exitTime = 0;  // 退出时间

	/**
	 * Stays false until openDoubleBackToExit is called, so back presses behave normally by
	 * default; nothing here sets it back to false.
	 */
	private boolean isAllowToExit = false; // 是否支持双击退出

	private String exitToastInfo = "再按一次退出程序"; // 用于两次退出提示框

	/**
	 * The version query runs on every creation, including recreation after a configuration change,
	 * because savedInstanceState is not checked.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 查询当 前应用最新版本
		queryAppVersion();
	}

	/**
	 * 初始化底部的导航工具条
	 *
	 */
	protected void initBottomIndicator(int singleLayoutResouce, final ArrayList<QCIndicatorInfo> indicatorInfosPatam,
									   int itemNumberPerPagePatam, int defaultItemIndex, QCIndicatorChangedListener indicatorChangedListenerPatam) {
		mIndicatorInfos = indicatorInfosPatam;
		// The cast needs the view with this id to be a QCIndicatorSingleLayout; if the id is not
		// found, the following call fails on null.
		mSingleLayout = (QCIndicatorSingleLayout) findViewById(singleLayoutResouce);
		mSingleLayout.setIndicatorItems(mIndicatorInfos);
		mSingleLayout.setNumberPerPage(itemNumberPerPagePatam);
		mSingleLayout.switchTo(defaultItemIndex);
		// The listener is attached only after switchTo, so it is not yet registered when the
		// default item is selected.
		mSingleLayout.setmIndicatorChangedListener(indicatorChangedListenerPatam);
	}

	/**
	 * 打开两次返回即退出功能
	 * @param toastInfo 提示信息
	 */
	protected void openDoubleBackToExit(String toastInfo) {
		isAllowToExit = true;
		exitToastInfo = toastInfo;
	}

	@Override
	public void onBackPressed() {
		if (isAllowToExit) {
			exit();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * 2连击退出信息
	 */
	private void exit() {
		// Example: a press at 10000 ms with exitTime 0 gives 10000 > 2000, so the toast shows and
		// exitTime becomes 10000. A press at 11500 gives 1500, which ends the app. A press at
		// 12500 instead gives 2500, which shows the toast again and restarts the window. A gap of
		// exactly 2000 counts as a second press.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(getApplicationContext(), exitToastInfo, Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			finish();
			// finish() closes only this activity; System.exit(0) then ends the whole process.
			System.exit(0);
		}
	}


	/**
	 *
	 * 查询版本号
	 */
	private void  queryAppVersion() {
		QCServerOtherQueryVersionRequest qcServerOtherQueryVersionRequest = new QCServerOtherQueryVersionRequest();
		QCServerOtherConnect.queryVersionCode(this, qcServerOtherQueryVersionRequest, new QCServerConnectFinishedListener<QCServerOtherQueryVersionResponse>() {
			@Override
			public void qcServerConntectedListener(final QCServerOtherQueryVersionResponse qcServerOtherQueryVersionResponse) {
				// Nothing happens on a failed response. On success, the order-time message is
				// stored before the version comparison, so it is updated even when no upgrade is
				// needed.
				if (qcServerOtherQueryVersionResponse.mErrorMsg.isSuccess) {
					// 先更新下单时间提示
					QCOrderTimeLimitStore.resetOrderTimeLimitMsg(QCIndexActivity.this, qcServerOtherQueryVersionResponse.extraOrderTimeDesc);
					// 应用升级
					final int versionCode = QCPackageUtils.getVersionCode(QCIndexActivity.this.getBaseContext());
					// Example: server 12 and installed 11 starts a download; server 11 or lower
					// does nothing.
					if (qcServerOtherQueryVersionResponse.versionCode > versionCode) {
						String url = qcServerOtherQueryVersionResponse.downloadUrl;
						downloadApk(url, qcServerOtherQueryVersionResponse.versionCode);
					}
				}
			}
		});
	}

	/**
	 *
	 * 下载 apk文件
	 */
	private void downloadApk(String url, int versionNumber) {
		// Computed once and captured as final so the completed callback installs the same file
		// that setPath wrote.
		final String apkPath = getSDCardApkPath(versionNumber);
		// The library retries a failed download up to five times; only the completed callback
		// below does any work.
		FileDownloader.getImpl().create(url)
				.setPath(apkPath)
				.setAutoRetryTimes(5)
				.setListener(new FileDownloadListener() {
					@Override
					protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

					}

					@Override
					protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

					}

					@Override
					protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

					}

					@Override
					protected void blockComplete(BaseDownloadTask task) {

					}

					@Override
					protected void retry(final BaseDownloadTask task, final Throwable ex, final int retryingTimes, final int soFarBytes) {

					}

					@Override
					protected void completed(BaseDownloadTask task) {
						QCApkInstallUtils.installApkWithPath(QCIndexActivity.this, apkPath);
					}

					@Override
					protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

					}

					@Override
					protected void error(BaseDownloadTask task, Throwable e) {

					}

					@Override
					protected void warn(BaseDownloadTask task) {

					}
				}).start();
	}

	/**
	 *
	 * 获取到sd卡中apk文件路径
	 * @param versionNumber 当前服务器版本号
	 * @return           当前版本号apk存储地址
	 */
	private String getSDCardApkPath(int versionNumber) {
		// Example: version 12 gives the SD card root followed by /QCSHOP/12.apk, so each server
		// version gets its own file name.
		return QCSDCardUtils.getSDCardPath() + File.separator + "QCSHOP" + File.separator + versionNumber + ".apk";
	}
}
