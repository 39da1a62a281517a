/*
 * Runs the app's main screen: five tab fragments swap inside one container, driven by a bottom
 * indicator bar built on the library base activity. onCreate sets the layout, assigns the
 * container id the base class needs, then builds the indicator, may launch the intro screen on
 * first start, and creates the tab fragments. Every tab switch goes through changeToFragment,
 * which hides the current fragment and adds or shows the chosen one, so tabs keep their state
 * instead of being rebuilt. The back handler and the public hide/show bar methods work with
 * fragments pushed over a tab, such as the product list opened from the category tab.
 */
package com.lorlavel.qcmoblieshop.index;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.lorlavel.qclibrary.activity.index.QCIndexActivity;
import com.lorlavel.qclibrary.utils.QCSharedPreferenceUtils;
import com.lorlavel.qclibrary.widgets.indicate.QCIndicatorChangedListener;
import com.lorlavel.qclibrary.widgets.indicate.QCIndicatorDirection;
import com.lorlavel.qclibrary.widgets.indicate.QCIndicatorInfo;
import com.lorlavel.qclibrary.widgets.indicate.QCIndicatorParam;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.activities.ActivityListFragment;
import com.lorlavel.qcmoblieshop.cart.CartProductsFragment;
import com.lorlavel.qcmoblieshop.home.HomeFragment;
import com.lorlavel.qcmoblieshop.introduce.IntroduceActivity;
import com.lorlavel.qcmoblieshop.user.UserMainFragment;

import java.util.ArrayList;

/**
 * 首页主Activity类
 */
public class IndexActivity extends  QCIndexActivity{
    //当前选中的Fragment
    private Fragment mCurrentFrgment;
    //全部的Fragments
    private ArrayList<Fragment> fragmentArrayList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index_main);
        // initData must run before initViews, because initFragments calls changeToFragment, which
        // adds fragments into mFragmentContainerId; with the id unset the first add would target
        // the wrong container.
        initData();
        initViews();
        //开启双击退出
        super.openDoubleBackToExit("再次点击退出应用");
    }

    /**
     * 初始化数据
     */
    public void initData() {
        //父类重要参数的赋值
        mFragmentContainerId = R.id.index_fragment_container;
    }

    /**
     * 初始化视图，会在initData()后被调用
     */
    public void initViews() {
        //底部导航栏初始化
        initBottomIndicator();
        //跳转到第一次启动的介绍页
        skipToFirstGuideActivity();
        //初始化Fragments
        initFragments();
    }

    /**
     * Fragment初始化
     */
    private void initFragments(){
        // A fragment's position in this list is its tab index: the listener maps param_0 to
        // param_4 onto indexes 0 to 4, so reordering or adding a tab means changing this list, the
        // indicator infos and the switch together.
        this.fragmentArrayList = new ArrayList<>();
        //初始化各个Fragment并用ArrayList管理
        //[1].首页
        fragmentArrayList.add(new HomeFragment());
        //[2].分类
        fragmentArrayList.add(new IndexCategoryFragment());
        //[3].活动
        fragmentArrayList.add(new ActivityListFragment());
        //[4].购物车
        fragmentArrayList.add(new CartProductsFragment());
        //[5].用户中心
        fragmentArrayList.add(new UserMainFragment());
        //默认显示首页
        changeToFragment(0);
    }

    /**
     * 跳转到不同的Fragment
     * @param index
     */
    private void changeToFragment(int index) {
        // Hiding the old fragment and adding or showing the new one in a single transaction keeps
        // every visited tab alive in the FragmentManager. The index must be 0 to 4; any other
        // value makes fragmentArrayList.get throw IndexOutOfBoundsException.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (null != this.mCurrentFrgment)
            ft.hide(this.mCurrentFrgment);

        // Looking up by class-name tag first means an instance already registered in the manager
        // is reused instead of the fresh one in the list. Because the tag is the class name, two
        // tabs of the same class would collapse into one fragment.
        Fragment fragment = getFragmentManager().findFragmentByTag(fragmentArrayList.get(index).getClass().getName());
        if (null == fragment)
            fragment = fragmentArrayList.get(index);
        //设置当前的Fragment
        this.mCurrentFrgment = fragment;
        // add Fragment to the container
        if (!fragment.isAdded())
            ft.add(mFragmentContainerId, fragment, fragment.getClass().getName());
        else
            ft.show(fragment);
        // commit is asynchronous, so mCurrentFrgment already points to the new fragment before the
        // transaction runs, and a commit after the activity state is saved throws
        // IllegalStateException.
        ft.commit();
    }

    /**
     * 初始化底部导航栏部件
     */
    private void initBottomIndicator(){
        // Both colours are shared by all five tabs: grey for an unselected label, green for the
        // selected one.
        int color_selected = Color.parseColor("#3ab456");
        int color_normal = Color.parseColor("#8b8b8b");
        ArrayList<QCIndicatorInfo> indicatorInfos = new ArrayList<>();
        //封装自定义数据对象
        //[1].首页
        QCIndicatorInfo indicatorInfo =new QCIndicatorInfo();
        indicatorInfo.setIndicatorName("首页");
        indicatorInfo.setIndicatorIconNormal(R.mipmap.index_indicator_home_normal);
        indicatorInfo.setIndicatorIconSelected(R.mipmap.index_indicator_home_selected);
        indicatorInfo.setIndicatorNameColorNormal(color_normal);
        indicatorInfo.setIndicatorNameColorSelected(color_selected);
        // The param set here is what the listener's switch receives, so it decides which fragment
        // index a tap opens.
        indicatorInfo.setIndicatorParam(QCIndicatorParam.param_0);
        indicatorInfos.add(indicatorInfo);
        //[2].分类
        QCIndicatorInfo indicatorInfo_1 =new QCIndicatorInfo();
        indicatorInfo_1.setIndicatorName("分类");
        indicatorInfo_1.setIndicatorIconNormal(R.mipmap.index_indicator_category_normal);
        indicatorInfo_1.setIndicatorIconSelected(R.mipmap.index_indicator_category_selected);
        indicatorInfo_1.setIndicatorNameColorNormal(color_normal);
        indicatorInfo_1.setIndicatorNameColorSelected(color_selected);
        indicatorInfo_1.setIndicatorParam(QCIndicatorParam.param_1);
        indicatorInfos.add(indicatorInfo_1);
        //[3].活动
        QCIndicatorInfo indicatorInfo_2 =new QCIndicatorInfo();
        indicatorInfo_2.setIndicatorName("活动");
        indicatorInfo_2.setIndicatorIconNormal(R.mipmap.index_indicator_activity_normal);
        indicatorInfo_2.setIndicatorIconSelected(R.mipmap.index_indicator_activity_selected);
        indicatorInfo_2.setIndicatorNameColorNormal(color_normal);
        indicatorInfo_2.setIndicatorNameColorSelected(color_selected);
        indicatorInfo_2.setIndicatorParam(QCIndicatorParam.param_2);
        indicatorInfos.add(indicatorInfo_2);
        //[4].购物车
        QCIndicatorInfo indicatorInfo_3 =new QCIndicatorInfo();
        indicatorInfo_3.setIndicatorName("购物车");
        indicatorInfo_3.setIndicatorIconNormal(R.mipmap.index_indicator_cart_normal);
        indicatorInfo_3.setIndicatorIconSelected(R.mipmap.index_indicator_cart_selected);
        indicatorInfo_3.setIndicatorNameColorNormal(color_normal);
        indicatorInfo_3.setIndicatorNameColorSelected(color_selected);
        indicatorInfo_3.setIndicatorParam(QCIndicatorParam.param_3);
        indicatorInfos.add(indicatorInfo_3);
        //[5].我的
        QCIndicatorInfo indicatorInfo_4 =new QCIndicatorInfo();
        indicatorInfo_4.setIndicatorName("我的");
        indicatorInfo_4.setIndicatorIconNormal(R.mipmap.index_indicator_user_normal);
        indicatorInfo_4.setIndicatorIconSelected(R.mipmap.index_indicator_user_selected);
        indicatorInfo_4.setIndicatorNameColorNormal(color_normal);
        indicatorInfo_4.setIndicatorNameColorSelected(color_selected);
        indicatorInfo_4.setIndicatorParam(QCIndicatorParam.param_4);
        indicatorInfos.add(indicatorInfo_4);
        //初始化底部Indicator并设置监听
        super.initBottomIndicator(
                R.id.indicator_single,
                indicatorInfos,
                indicatorInfos.size(),
                0,
                new QCIndicatorChangedListener() {
                    @Override
                    public void onIndicatorChanged(QCIndicatorInfo indicatorInfo, QCIndicatorParam indicatorParam, QCIndicatorDirection direction) {
                        // Each param maps to the fragment at the same list index, e.g. tapping the
                        // cart tab sends param_3, which opens index 3, CartProductsFragment; any
                        // other param falls to default and leaves the current fragment showing.
                        switch (indicatorParam){
                            case param_0:
                                //跳转到首页
                                changeToFragment(0);
                                break;
                            case param_1:
                                //跳转到分类
                                changeToFragment(1);
                                break;
                            case param_2:
                                //跳转到活动
                                changeToFragment(2);
                                break;
                            case param_3:
                                //跳转到购物车
                                changeToFragment(3);
                                break;
                            case param_4:
                                //跳转到我的
                                changeToFragment(4);
                                break;
                            default:
                                break;
                        }
                    }

                    // Left empty, so tapping the tab that is already selected does nothing.
                    @Override
                    public void onIndicatorRepeated(QCIndicatorInfo indicatorInfo, QCIndicatorParam indicatorParam) {
                    }
                }
        );
        //自定义设置
        mSingleLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        //选中首页
        mSingleLayout.switchTo(0);
    }

    /**
     * 第一次启动时跳转到介绍页
     */
    private void skipToFirstGuideActivity(){
        //获取SharedPreferences中存储的信息
        boolean isFirst = QCSharedPreferenceUtils.getValueOfSharedPreferences(this, IndexParams.sp_isFirstLoading, true);
        //首次启动时跳转到介绍页
        if (isFirst) {
            //跳转到介绍活动
            Intent intent = new Intent(this, IntroduceActivity.class);
            // startActivityForResult does not block: initFragments still runs and the home tab is
            // shown under the intro screen. The flag is set to false right after launching, not
            // when the intro finishes, so leaving the intro early still counts as the first start.
            startActivityForResult(intent, 101);
            //修改标志位
            QCSharedPreferenceUtils.addToSharedPreferences(this, IndexParams.sp_isFirstLoading, false);
        }
    }

    /**
     * 跳转到ActivityFragment
     */
    private void skipToActivityFragment(){
    }

    /**
     * 隐藏底部菜单栏
     */
    public void hideBottomBar(){
        // Public so fragments can drop the bar while a full-screen page sits over a tab; the
        // visibility check skips a redundant call.
        if(mSingleLayout.getVisibility() != View.GONE){
            mSingleLayout.setVisibility(View.GONE);
        }
    }
    /**
     * 显示底部菜单栏
     */
    public void showBottomBar(){
        // Called by IndexCategoryFragment when it becomes visible again or gets a search result
        // back.
        if(mSingleLayout.getVisibility() != View.VISIBLE){
            mSingleLayout.setVisibility(View.VISIBLE);
        }
    }
    /**
     * BackPressed监听
     */
    @Override
    public void onBackPressed() {
        // mCurrentFrgment is set only in changeToFragment, so it is one of the five tab classes or
        // null before the first switch. A hidden tab means another fragment was shown over it, so
        // back pops that page; a visible tab lets the base class handle back, where the
        // double-back exit set in onCreate is enabled. When it is still null, back only pops the
        // stack.
        if(
                (mCurrentFrgment instanceof IndexCategoryFragment)
                        ||(mCurrentFrgment instanceof CartProductsFragment)
                        ||(mCurrentFrgment instanceof ActivityListFragment)
                        ||(mCurrentFrgment instanceof UserMainFragment)
                        ||(mCurrentFrgment instanceof HomeFragment)
        ){
            if(mCurrentFrgment.isHidden()){
                getFragmentManager().popBackStack();
            }
            else{
                super.onBackPressed();
            }
        }
        else{
            getFragmentManager().popBackStack();
        }
    }

    /**
     * 重置一次配置
     */
    @Override
    public void onResume() {
        super.onResume();
        // Runs again on every resume, so the global settings are reapplied after returning from
        // the intro or search screens.
        GlobalConfigFactory.config(this);
    }
}
