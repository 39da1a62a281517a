/*
 * Fragment form of the same four-picture guide. The picture ids are handed to the base fragment
 * during onCreate. Closing only shows a short toast instead of leaving, no custom options menu is
 * supplied, and the global configuration is reapplied on each resume.
 */
package com.lorlavel.qcmoblieshop.introduce;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.lorlavel.qclibrary.activity.introduce.QCIntroduceImgsFragment;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;

public class IntroduceFragment extends QCIntroduceImgsFragment{

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState); 
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int[] datas = {R.mipmap.introduce_guide_1,R.mipmap.introduce_guide_2,R.mipmap.introduce_guide_3,R.mipmap.introduce_guide_4};
        // Here the ids are passed after super.onCreate, unlike the activity, which passes them
        // before.
        super.flushData(datas);
    }

    @Override
    protected void skipToInit() {
        Toast.makeText(mActivity,"关闭图片",Toast.LENGTH_SHORT).show();
    }

    @Override
    protected View qcGetCustomOptionsMenu() {
        return null;
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalConfigFactory.config(mActivity);
    }

}
