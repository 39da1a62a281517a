/*
 * Shows the shop's list of promotional activities. After the base view is set up, it fills
 * mActivities from TestActivityFactory in test mode or from QCActivitiesStore otherwise, then
 * refreshes the adapter. A product-type activity opens ActivityDetailFragment with the activity
 * under "currentActivity". Every other type opens BrowserFragment with the activity's HTML content
 * under "h5Content". The host must be IndexActivity, whose bottom bar is shown again whenever this
 * fragment becomes visible.
 */
package com.lorlavel.qcmoblieshop.activities;

import android.os.Bundle;
import android.view.View;

import com.lorlavel.qclibrary.activity.activities.QCActivityListFragment;
import com.lorlavel.qclibrary.common.QCBaseConstraints;
import com.lorlavel.qclibrary.data.QCActivitiesStore;
import com.lorlavel.qclibrary.entry.others.QCActivity;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;
import com.lorlavel.qcmoblieshop.ActivityFragmentSwitcher;
import com.lorlavel.qcmoblieshop.GlobalConfigFactory;
import com.lorlavel.qcmoblieshop.R;
import com.lorlavel.qcmoblieshop.browser.BrowserFragment;
import com.lorlavel.qcmoblieshop.index.IndexActivity;
import com.lorlavel.qcmoblieshop.test.TestActivityFactory;

public class ActivityListFragment extends QCActivityListFragment
{
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        IMG_RESOURCE_LOADING = R.mipmap.home_activity_loading;
        if (QCBaseConstraints.IS_TEST_NOW)
        {
            mActivities = TestActivityFactory.getActivities();
        }
        else
        {
            mActivities = QCActivitiesStore.getActivities(mActivity);
        }
        // mActivities is replaced after the base setup, so the adapter has to be told the data
        // changed or it keeps showing the old list.
        mSingleAdapter.notifyDataSetChanged();
    }

    @Override
    protected void qcActivityItemSelected(int position, QCActivity qcActivity)
    {
        skipToActivityDetail(qcActivity);
    }

    private void skipToActivityDetail(QCActivity qcActivity)
    {
        Bundle arguments;
        // Only QCActivityTypeProducts leads to the product list; any other type falls through to
        // the browser branch.
        if (qcActivity.getActivityType() == QCActivity.QCActivityType.QCActivityTypeProducts)
        {
            arguments = new Bundle();
            arguments.putSerializable("currentActivity", qcActivity);
            ActivityDetailFragment detailFragment = new ActivityDetailFragment();
            detailFragment.setArguments(arguments);
            ActivityFragmentSwitcher.switchToFragment((IndexActivity) mActivity, this, detailFragment, true);
        }
        else
        {
            arguments = new Bundle();
            // The HTML content goes in as a Serializable under "h5Content", the key
            // BrowserFragment has to read.
            arguments.putSerializable("h5Content", qcActivity.getActivityHtmlContent());
            BrowserFragment browserFragment = new BrowserFragment();
            browserFragment.setArguments(arguments);
            ActivityFragmentSwitcher.switchToFragment((IndexActivity) mActivity, this, browserFragment, true);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // The cast runs before the hidden check, so a host other than IndexActivity throws here
        // even when the fragment is being hidden.
        IndexActivity indexActivity = (IndexActivity) mActivity;
        if (!hidden)
        {
            // Nothing is done on hide; the bottom bar is only restored when this list comes back
            // into view.
            indexActivity.showBottomBar();
        }
    }

    @Override
    protected View qcGetCustomOptionsMenu()
    {
        return null;
    }

    @Override
    protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar)
    {
        simlpeActionBar.titleView.setText("促销活动");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Reapplies GlobalConfigFactory's configuration to the host activity on every resume.
        GlobalConfigFactory.config(mActivity);
    }
}
