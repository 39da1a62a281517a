/*
 * Static helpers that move between screens hosted by IndexActivity: one swaps the visible fragment
 * in its container and shows or hides the bottom bar, the other starts an activity for a result
 * from a fragment after hiding the bar.
 */
package com.lorlavel.qcmoblieshop;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;

import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qcmoblieshop.index.IndexActivity;

/**
 * Activity Fragment之间切换管理器
 */
public class ActivityFragmentSwitcher {

    public static void switchToFragment(IndexActivity activity, QCBaseFragment fromFragment, QCBaseFragment toFragment, boolean makeBottomBarInvisibile){
        FragmentManager fragmentManager = activity.getFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // The first visit adds toFragment to the container and records the step on the back stack
        // so Back reverses it; later visits only hide and show, adding no back stack entry.
        if (!toFragment.isAdded()){
            fragmentTransaction.hide(fromFragment).add(activity.mFragmentContainerId, toFragment);
            fragmentTransaction.addToBackStack(null);
        } else {
            fragmentTransaction.hide(fromFragment).show(toFragment);
        }

        // Commits even after the activity has saved its state, in which case the change can be
        // lost when the activity is restored.
        fragmentTransaction.commitAllowingStateLoss();

        if (makeBottomBarInvisibile){
            activity.hideBottomBar();
        } else {
            activity.showBottomBar();
        }
    }

    /**
     * 从Fragment调转至Activity。注意：该种方法只适用于“返回时从源Activity的Fragment也返回”。
     */
    public static void skipForResult(QCBaseFragment fromFragment, Class toActivityClass, int requestCode){
        // The host activity must be an IndexActivity or the cast on the next line throws; the
        // result comes back to the fragment because the fragment starts the activity.
        Intent searchIntent = new Intent(fromFragment.getActivity(), toActivityClass);
        ((IndexActivity)fromFragment.getActivity()).hideBottomBar();
        fromFragment.startActivityForResult(searchIntent, requestCode);
    }
}
