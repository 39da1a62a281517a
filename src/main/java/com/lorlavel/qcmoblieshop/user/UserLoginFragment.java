/*
 * Login screen built on the library's login fragment. It styles the login button, sets the action
 * bar title and a back button that pops the fragment back stack, and reapplies the global config
 * on every resume. In qcLoginedSuccess it uses one UserServerConnect to request the user's
 * favorites and then the shipping addresses from the server, passing the hosting activity to both
 * calls.
 */
package com.lorlavel.qcmoblieshop.user;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lorlavel.qclibrary.activity.login.QCLoginFragment;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.UserServerConnect;
import com.rengwuxian.materialedittext.MaterialEditText;

/**
 * 用户登录
 */
public class UserLoginFragment extends QCLoginFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The base setup runs before mLoginBtn is styled, because the button is used immediately
        // after it.
        super.onViewCreated(view, savedInstanceState);
        mLoginBtn.setTextColor(Color.WHITE);
        mLoginBtn.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
    }

    @Override
    protected View qcGetCustomOptionsMenu() {
        return null;
    }

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) {
        simlpeActionBar.titleView.setText("用户登录");
        simlpeActionBar.leftBtn.setImageDrawable(QCStateDrawableUtils.newSelector(mActivity, R.mipmap.base_actionbar_back_normal,
                R.mipmap.base_actionbar_back_pressed));
        simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button pops the activity's fragment back stack, closing this screen and
                // returning to the one that added it.
                UserLoginFragment.this.mActivity.getFragmentManager().popBackStack();
            }
        });
    }


    /**
     * A single UserServerConnect serves both queries. The favorites request is issued before the
     * address request, and each gets the hosting activity.
     */
    @Override
    protected void qcLoginedSuccess() {
        // 查询收藏
        UserServerConnect userServerConnect=new UserServerConnect();
        userServerConnect.queryFavorsFromServer(mActivity);
        // 查询收货地址
        userServerConnect.queryAddressesFromServer(mActivity);

    }

    @Override
    protected void setMatrialEditTextProperties(MaterialEditText editText) {
        // This only delegates to the base implementation, so edit texts keep the library's default
        // properties.
        super.setMatrialEditTextProperties(editText);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Calling config here instead of once at creation means the global settings are restored
        // each time the screen comes back to the foreground.
        GlobalConfigFactory.config(mActivity);
    }
}
