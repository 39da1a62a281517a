/*
 * Shows a full-screen image loading screen and lets a subclass report, after a chosen delay, that
 * loading has finished. onCreate inflates the layout, then runs initData before initViews, so the
 * image view exists only after initViews has run. Subclasses call setBgImgView and
 * delayToSkipToIndex after that point. The delay and its cancellation share one Handler.
 */
package com.lorlavel.qclibrary.activity.loading;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseActivity;
import com.lorlavel.qclibrary.common.QCBasePageRuler;

public class QCImageLoadingActivity extends QCBaseActivity implements QCBasePageRuler{


    protected ImageView bgImgView;
    /**
     * Created with the activity, so it posts to the thread that built the activity, and the
     * listener runs on that thread.
     */
    private Handler delayHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading_image);
        initData();
        initViews();
    }

    @Override
    public void initViews() {
        bgImgView = (ImageView) findViewById(R.id.imageView);
    }

    protected void setBgImgView(int  imgResource) {
        bgImgView.setImageResource(imgResource);
    }

    /**
     * Calls listener.loadingFinished once, after delay milliseconds, unless onDestroy removes the
     * pending call first.
     */
    protected void delayToSkipToIndex(long delay, final QCImageLoadingFinishedListener listener) {
        // 延时后通知加载结束
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                listener.loadingFinished();
            }
        }, delay);
    }

    @Override
    protected void onDestroy() {
        // A screen left before the delay does not report the end of loading.
        delayHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    public interface QCImageLoadingFinishedListener {
        void loadingFinished();
    }

    @Override
    public void flushPage() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void initData() {

    }
}
