/*
 * Abstract fragment that lists QCAddress entries in a vertical RecyclerView, each row showing a
 * name, a phone number, the full address and modify and delete buttons. onCreateView inflates the
 * layout and builds the list. onCreateOptionsMenu adds a simple action bar to mActionBarParent,
 * wires its left button to pop the back stack, and hands the bar to qcOptionsMenuCreated. The
 * adapter reads the shared mAddressArray on every bind and then lets the subclass finish each row
 * through qcAddressRecycleHolderOnBinder, which is where the buttons can be wired. removeAddress
 * sends a removal request to the server and shows the outcome as a snack bar message, leaving
 * mAddressArray unchanged.
 */
package com.lorlavel.qclibrary.activity.address;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.entry.address.QCAddress;
import com.lorlavel.qclibrary.server.base.QCServerBaseResponse;
import com.lorlavel.qclibrary.server.base.QCServerConnectFinishedListener;
import com.lorlavel.qclibrary.server.user.QCServerUserAddressRemoveRequest;
import com.lorlavel.qclibrary.server.user.QCServerUserConnect;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.widgets.ItemDecoration.HorizontalDividerItemDecoration;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;

import java.util.ArrayList;

/**
 * 地址管理
 */

abstract public class QCAddressListFragment extends QCBaseFragment{

    // 地址列表
    protected ArrayList<QCAddress> mAddressArray = new ArrayList<QCAddress>() ;
    /**
     * Assigned in initViews, so it is null until onCreateView has run.
     */
    protected RecyclerView mRecycleView ;
    protected AddressAdapter mAddressAdapter ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; mContentView must be set before initViews, which looks up the
        // list inside it.
        mContentView = inflater.inflate(R.layout.address_list_main,null);

        initViews();
        return mContentView;
    }

    private void initViews() {
        mRecycleView = (RecyclerView) mContentView.findViewById(R.id.address_list_recycle);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        // VERTICAL is also the default orientation of LinearLayoutManager, so this line only makes
        // it explicit.
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        mRecycleView.setLayoutManager(layoutManager);
        mRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRecycleView.setBackgroundColor(Color.TRANSPARENT);

        mAddressAdapter = new AddressAdapter();
        mRecycleView.setHasFixedSize(true);
        // DefaultItemAnimator animates rows only when the adapter reports item inserts, removals
        // or moves, not on a full notifyDataSetChanged.
        mRecycleView.setItemAnimator(new DefaultItemAnimator());
        mRecycleView.setAdapter(mAddressAdapter);
        // A transparent 5dp divider works as blank spacing between address cards; the dp2px result
        // is cast to int for the builder's size.
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).
                size((int)QCDestinyUtils.dp2px(mActivity,5)).color(Color.TRANSPARENT).build());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // The bar is added only while the parent has no children, so if the options menu is
        // created again no second bar is stacked and qcOptionsMenuCreated is not called a second
        // time.
        if(mActionBarParent.getChildCount()<=0){
            QCSimlpeActionBar simlpeActionBar = new QCSimlpeActionBar(mActivity);
            simlpeActionBar.leftBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Back navigation pops the back stack of the fragment manager this fragment
                    // belongs to, rather than finishing the activity.
                    getFragmentManager().popBackStack();
                }
            });
            mActionBarParent.addView(simlpeActionBar);

            // Called only after the bar is attached, so subclasses receive a bar that is already
            // in the layout.
            qcOptionsMenuCreated(simlpeActionBar);
        }
    }

    // 处理选项菜单出现的模式
    abstract protected void qcOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar) ;


    /**
     * Adapter with one view type over mAddressArray; rows are created by AddressHolder and filled
     * from the address at the same index.
     */
    protected class AddressAdapter extends RecyclerView.Adapter<AddressHolder>{

        @Override
        public AddressHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(mActivity).inflate(R.layout.address_list_item,null);
            return new AddressHolder(itemView) ;
        }

        @Override
        public void onBindViewHolder(AddressHolder holder, int position) {
            QCAddress address = mAddressArray.get(position);
            holder.textViewUserName.setText(address.getAddressUserName());
            holder.textViewPhoneNumber.setText(address.getAddressPhoneNumber());
            // Province, city, area and detail are joined with no separator, so parts "A", "B",
            // "C", "D" show as "ABCD"; a null part appears as the text "null" through string
            // concatenation.
            holder.textViewAddress.setText(address.getAddressProvince()
                    + address.getAddressCity()+address.getAddressArea()+address.getAddressDetail());

            // Runs after the shared fields are filled, so the subclass can override any text and
            // attach per-address click handlers to btnModify and btnDelete.
            qcAddressRecycleHolderOnBinder(holder,address);
        }

        @Override
        public int getItemCount() {
            // The row count follows the list size, so an empty list shows no rows.
            return mAddressArray.size();
        }
    }

    /**
     * The holder finds and styles every row view once at creation, so binding only needs to set
     * data.
     */
    protected class AddressHolder extends RecyclerView.ViewHolder{
        public TextView textViewUserName ;
        public TextView textViewPhoneNumber ;
        public TextView textViewAddress ;
        public Button btnModify ;
        public Button btnDelete ;
        public View divideLine ;

        public AddressHolder(View itemView) {
            super(itemView);

            itemView.setBackgroundColor(Color.WHITE);
            // Each row is at least as wide as the screen.
            itemView.setMinimumWidth(QCScreenUtils.getScreenWidth(mActivity));

            textViewUserName = (TextView) itemView.findViewById(R.id.address_list_item_username) ;
            textViewPhoneNumber = (TextView) itemView.findViewById(R.id.address_list_item_phonenumber) ;
            textViewAddress = (TextView) itemView.findViewById(R.id.address_list_item_address) ;
            btnModify = (Button) itemView.findViewById(R.id.address_list_item_modify) ;
            btnDelete = (Button) itemView.findViewById(R.id.address_list_item_delete) ;
            divideLine = itemView.findViewById(R.id.address_list_item_devide);

            textViewUserName.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
            textViewUserName.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);

            textViewPhoneNumber.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
            textViewPhoneNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);

            textViewAddress.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            textViewAddress.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);

            btnModify.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            btnDelete.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);

            btnModify.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);
            btnDelete.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);

            // The icon is drawn to the left of the button text at its intrinsic size, and the
            // transparent background leaves only the icon and text visible.
            btnDelete.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.mipmap.address_item_delete),
                    null,null,null);
            btnDelete.setBackgroundColor(Color.TRANSPARENT);

            btnModify.setCompoundDrawablesWithIntrinsicBounds(mActivity.getResources().getDrawable(R.mipmap.address_item_modify),
                    null,null,null);
            btnModify.setBackgroundColor(Color.TRANSPARENT);

            // The divider line inside each row takes the activity background color.
            divideLine.setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIVITY_BG);
        }
    }


    /**
     * 自定义各个条目在绑定数据时的显示模式
     * @param holder    holder
     * @param address   地址
     */
    protected abstract void qcAddressRecycleHolderOnBinder(AddressHolder holder, QCAddress address) ;


    /**
     * 执行删除地址操作
     * @param address   要删除的地址
     */
    protected void removeAddress(QCAddress address){
        // The request carries only the address to delete; the response is delivered to the
        // listener passed below.
        QCServerUserAddressRemoveRequest removeRequest = new QCServerUserAddressRemoveRequest();
        removeRequest.mAddress = address ;
        QCServerUserConnect.removeAddress(mActivity, removeRequest, new QCServerConnectFinishedListener<QCServerBaseResponse>() {
            @Override
            public void qcServerConntectedListener(QCServerBaseResponse response) {
                // The isSuccess flag inside mErrorMsg picks the message; neither branch changes
                // mAddressArray or the adapter, so the deleted row stays on screen until the
                // caller updates the list.
                if(response.mErrorMsg.isSuccess){
                    showSnackBarMsg("删除成功！");
                }else{
                    showSnackBarMsg("删除失败！");
                }
            }
        });
    }
}
