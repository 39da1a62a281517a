/*
 * Hosts the two payment steps as fragments in one container. The order comes in the starting
 * intent and goes to step one in its arguments. Step one later asks this activity to swap in step
 * two with a pay order id. Each swap goes on the back stack, and the system Back key does nothing
 * here, so leaving goes through the fragments' own back buttons.
 */
package com.lorlavel.qcmoblieshop.pay;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.lorlavel.qclibrary.activity.pay.QCPayActivity;
import com.lorlavel.qclibrary.entry.order.QCOrder;
import com.lorlavel.qcmoblieshop.R;

public class PayActivity extends QCPayActivity {

    FragmentManager fragmentManager;
    private QCOrder qcOrder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, because the first fragment is placed into a
        // container that lives in it.
        setContentView(R.layout.pay_index_main);
        initData();
        initViews();
    }

    public void initData() {
        mFragmentContainerId = R.id.index_fragment_container;
        qcOrder = (QCOrder) getIntent().getSerializableExtra("order");
    }

    public void initViews() {
        skipToStep1Fragment();
    }

    public void skipToStep1Fragment(){
        PayStep1Fragment fragment = new PayStep1Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("order",qcOrder);
        fragment.setArguments(bundle);
        skipToFragment(fragment,"step1Fragment");
    }

    public void skipToStep2Fragment(String payOrderId){
        PayStep2Fragment fragment = new PayStep2Fragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("payOrderId",payOrderId);
        fragment.setArguments(bundle);
        skipToFragment(fragment,"step2Fragment");
    }

    private void skipToFragment(Fragment fragment,String tag){
        fragmentManager = getFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(mFragmentContainerId,fragment,tag);
        transaction.addToBackStack(null);
        // Allowing state loss lets a swap happen even after state was saved, at the cost of that
        // swap being lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
    }

}
