/*
 * Splash screen that applies the global configuration and starts background requests for home
 * categories, hot search words and the region list. It also tries a login from cached data and
 * shows the configured background. After three seconds it opens the index screen.
 */
package com.lorlavel.qcmoblieshop.loading;

import android.content.Intent;
import android.os.Bundle;

import com.lorlavel.qclibrary.activity.loading.QCImageLoadingActivity;
import com.lorlavel.qcmoblieshop.AppConfig;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.OtherServerConnect;
import com.lorlavel.qcmoblieshop.UserServerConnect;
import com.lorlavel.qcmoblieshop.index.IndexActivity;

public class LoadingActivity extends QCImageLoadingActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GlobalConfigFactory.config(this);
        //去预先获取类别
        OtherServerConnect otherServerConnect = new OtherServerConnect();
        //获取首页的所有的类别
        otherServerConnect.queryCategoriesFromServer(this);
        //获取热门搜索的词
        otherServerConnect.querySystemKeyWordsFromServer(this);
        //获取所有的地区列表
        otherServerConnect.queryAllRegionFromServer(this);
        UserServerConnect userServerConnect = new UserServerConnect();
        //自动登录
        userServerConnect.loginWithCache(this);
        setBgImgView(AppConfig.getConfig(this).getLodingBg());
        //3秒后自动跳转
        delayToSkipToIndex(3000, new QCImageLoadingFinishedListener() {
            @Override
            public void loadingFinished() {
                //当前界面结束后要跳转到的页面
                Intent intent = new Intent(LoadingActivity.this, IndexActivity.class);
                startActivity(intent);
                // Finishing right after starting the index screen takes the splash off the task,
                // so Back from the index does not return here.
                LoadingActivity.this.finish();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The configuration is applied both in onCreate and again on each resume.
        GlobalConfigFactory.config(this);
    }



}
