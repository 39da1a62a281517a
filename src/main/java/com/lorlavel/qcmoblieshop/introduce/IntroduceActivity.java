/*
 * Shows a full-screen guide of four pictures on top of the base picture-pager activity, with the
 * action bar hidden and the page indicator recoloured. When the last page is reached, a start
 * button is built once and placed at the bottom centre of the content view. Pressing it reports
 * RESULT_OK to whoever started this screen and closes it. The shared global configuration is
 * reapplied on every resume.
 */
package com.lorlavel.qcmoblieshop.introduce;

import android.app.ActionBar;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.lorlavel.qclibrary.activity.introduce.QCIntroduceImgsActivity;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qcmoblieshop.AppConfig;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;

public class IntroduceActivity extends QCIntroduceImgsActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        ActionBar actionBar = getActionBar();
        actionBar.hide();
        // The picture ids go to the base class before super.onCreate, so they are already set when
        // the base creation step runs; the indicator is styled only after that step.
        int[] datas = {R.mipmap.introduce_guide_1,R.mipmap.introduce_guide_2,R.mipmap.introduce_guide_3,R.mipmap.introduce_guide_4};
        super.flushData(datas);
        super.onCreate(savedInstanceState);
        //设置下面的菜单指示器
        circlePageIndicator.setFillColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
        circlePageIndicator.setStrokeWidth(2f);
        circlePageIndicator.setRadius(8f);
    }

    @Override
    protected void lastPageNow() {
        //显示最后一页按钮
        if(mSkipBtn == null) {
            //手动添加这个按钮吧
            mSkipBtn = new Button(this);
            mSkipBtn.setText("开启"+AppConfig.getConfig(this).getAppTitle()+"之旅");
            mSkipBtn.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_TITLE);
            mSkipBtn.setBackgroundResource(R.drawable.loading_firstuse_btn_sharp);
            // Vertical padding is a third of the horizontal one, by integer division: at a density
            // of 2, 20dp gives 40px across and 13px up and down.
            int padding = (int) QCDestinyUtils.dp2px(this,20);
            mSkipBtn.setPadding(padding,padding/3,padding,padding/3);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,RelativeLayout.TRUE);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL,RelativeLayout.TRUE);
            lp.setMargins(0,0,0,(int) QCDestinyUtils.dp2px(this,15));
            mContentView.addView(mSkipBtn,lp);
            mSkipBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    skipToInit();
                }
            });
        }
    }

    @Override
    protected void skipToInit() {
        // RESULT_OK is set before finishing, so an activity that started this one for a result
        // receives OK.
        IntroduceActivity.this.setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        GlobalConfigFactory.config(this);
    }
}
