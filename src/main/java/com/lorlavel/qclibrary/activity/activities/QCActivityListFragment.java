/*
 * Abstract fragment that shows a vertical list of QCActivity entries, each drawn as a wide image
 * with a title and a description under it. onCreateView inflates the layout, then builds the
 * RecyclerView, its adapter and the top bar before returning the view. The adapter reads the
 * shared mActivities list on every bind, so subclasses fill that list and notify mSingleAdapter to
 * show rows. A tap on a row is passed to qcActivityItemSelected, and the top bar is passed to
 * qcDefaultOptionsMenuCreated during view creation so subclasses can configure it.
 */
package com.lorlavel.qclibrary.activity.activities;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.entry.others.QCActivity;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.widgets.ItemDecoration.HorizontalDividerItemDecoration;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;

import java.util.ArrayList;

/**
 * 活动列表类
 */

abstract public class QCActivityListFragment extends QCBaseFragment{

    // 加载时的图片
    protected static int IMG_RESOURCE_LOADING = R.drawable.ic_launcher;
    /**
     * Assigned in initActivitiesView, so it is null until onCreateView has run.
     */
    protected RecyclerView mRecycleView ;
    protected  SingleAdapter mSingleAdapter;
    /**
     * Backing data for the adapter: getItemCount and onBindViewHolder read it directly, so after
     * changing it a notify call on mSingleAdapter is needed before the list redraws.
     */
    protected ArrayList<QCActivity> mActivities = new ArrayList<QCActivity>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so the inflater ignores the root layout params of
        // activities_main; mContentView has to be set here because initActivitiesView and
        // initTopBar look up their views inside it.
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.activities_main,null);

        initActivitiesView();
        listenNetStatusChanged();
        return mContentView;
    }

    // 初始化界面
    private void initActivitiesView() {
        mRecycleView = (RecyclerView) mContentView.findViewById(R.id.activity_recycle_activities) ;
        mRecycleView.setBackgroundColor(Color.TRANSPARENT);
        mRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // A fixed size lets RecyclerView skip measuring itself again whenever the adapter contents
        // change.
        mRecycleView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        mRecycleView.setLayoutManager(linearLayoutManager);
        mSingleAdapter = new SingleAdapter() ;
        mRecycleView.setAdapter(mSingleAdapter);
        // A transparent 5dp divider works as blank spacing between cards; the dp2px result is cast
        // to int for the builder's size.
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity).
                size((int)QCDestinyUtils.dp2px(mActivity,5)).color(Color.TRANSPARENT).build());

        // The top bar is set up last, from the same inflated content view as the list.
        initTopBar();
    }

    // 初始化TopBar
    private void initTopBar() {
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar);
        // INVISIBLE hides the left button but keeps its space in the layout, unlike GONE.
        simlpeActionBar.leftBtn.setVisibility(View.INVISIBLE);
        qcDefaultOptionsMenuCreated(simlpeActionBar);
    }

    /**
     * Adapter with one view type over mActivities; each row is created by SingleRecycleHolder and
     * bound from the QCActivity at the same index.
     */
    protected class SingleAdapter extends RecyclerView.Adapter<SingleRecycleHolder>{
        @Override
        public void onBindViewHolder(SingleRecycleHolder holder, final int position) {
            final QCActivity qcActivity = mActivities.get(position);
            // Glide is bound to this fragment, so loads follow its lifecycle; img_loading is shown
            // until the image arrives.
            Glide.with(QCActivityListFragment.this).load(qcActivity.getActivityImg()).
                    placeholder(R.mipmap.img_loading).into(holder.imgView);
            holder.textViewTitle.setText(qcActivity.getActivityTitle());
            holder.textViewDesc.setText(qcActivity.getActivityDesc());
            // The listener is replaced on every bind, so a recycled row reports the position and
            // activity from its latest binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    qcActivityItemSelected(position,qcActivity);
                }
            });

        }

        @Override
        public SingleRecycleHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View viewItem = LayoutInflater.from(mActivity).inflate(R.layout.activity_list_item,null);
            return new SingleRecycleHolder(viewItem);
        }

        @Override
        public int getItemCount() {
            // The row count follows the list size, so an empty list shows no rows.
            return mActivities.size();
        }
    }

    /**
     * The holder finds and styles its views once when it is created, leaving binding to set only
     * text and images.
     */
    protected class SingleRecycleHolder extends RecyclerView.ViewHolder{
        public ImageView imgView ;
        public TextView textViewTitle ;
        public TextView textViewDesc ;

        public SingleRecycleHolder(View itemView) {
            super(itemView);
            itemView.setBackgroundColor(Color.WHITE);
            imgView = (ImageView) itemView.findViewById(R.id.activity_item_imgview);
            imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Width is the full screen width and height is width divided by 2.2, truncated; for a
            // 1080px screen, 1080 / 2.2 = 490.9, giving 490px.
            imgView.setLayoutParams(new LinearLayout.LayoutParams(QCScreenUtils.getScreenWidth(mActivity),(int)(QCScreenUtils.getScreenWidth(mActivity)/2.2)));
            textViewTitle = (TextView) itemView.findViewById(R.id.activity_item_title);
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);
            textViewTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);

            textViewDesc = (TextView) itemView.findViewById(R.id.activity_item_desc);
            textViewDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
            textViewDesc.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        }
    }

    /**
     * 当某个活动被点中时处理
     * @param position  位置
     * @param activity  活动
     */
    abstract protected void qcActivityItemSelected(int position,QCActivity activity);

    /**
     * 当默认options menu创建完成
     * @param simlpeActionBar   顶部操作栏
     */
    abstract protected void qcDefaultOptionsMenuCreated(QCSimlpeActionBar simlpeActionBar);
}
