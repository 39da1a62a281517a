/*
 * Builds a two-pane category screen. On the left, a vertical list shows the top-level categories
 * in mCategories; on the right, a three-column grid shows the children of the selected one.
 * mCurrentIndex is the state both panes share: tapping a left row sets it, redraws the left list,
 * and calls flushRightListNow, which rebuilds currentTempCategories by flattening each child of
 * the selected category followed by that child's own children. The grid's span lookup, its view
 * types and its spacing decoration all read currentTempCategories by position, so middle-level
 * entries become full-width headers and the others become one-column tiles. Three abstract hooks
 * let subclasses style rows and the action bar, and mCategorySelectedListener receives taps on
 * grid tiles.
 */
package com.lorlavel.qclibrary.activity.index;

import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.entry.category.QCProductCategory;
import com.lorlavel.qclibrary.widgets.ItemDecoration.HorizontalDividerItemDecoration;
import com.lorlavel.qclibrary.widgets.actionbars.QCSimlpeActionBar;

import java.util.ArrayList;
import java.util.List;

public abstract class QCIndexCategoryFragment extends QCBaseFragment {
    protected static int IMG_RESOURCE_LOADING = R.drawable.ic_launcher;

    /**
     * Index into mCategories of the selected left row; it starts at 0, so the first category is
     * selected. It must be a valid index whenever mCategories is non-empty, because
     * initTempCurrentCategories calls get on it.
     */
    protected int mCurrentIndex = 0;
    protected List<QCProductCategory> mCategories = new ArrayList<>();

    // 左侧列表
    protected RecyclerView mLeftRecyclerView;
    protected LeftRecyclerAdapter mLeftRecyclerAdapter;
    // 右侧的图片
    protected RecyclerView mRightRecyclerView;
    protected RightListAdapter mRightRecyclerAdapter;

    // 分类选择后的回调实例
    protected QCIndexCategorySelectedListener mCategorySelectedListener;

    private int mColorLeftListItemNormal = Color.WHITE;
    /**
     * 0 is a fully transparent ARGB colour, so a selected row shows whatever is behind it.
     */
    private int mColorLeftListItemSelected = 0;
    private int mColorLeftListItemTitleNormal = QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY;
    private int mColorLeftListItemTitleSelected = QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL;
    /**
     * 0 means no selected-row image; binding then skips setImageResource and only the background
     * set in the holder shows.
     */
    private int mImgResourceLeftListItemSelected = 0;

    /**
     * 0 is transparent, so header rows have no background of their own.
     */
    private int mColorRightListHeaderItemBgNormal = 0;
    private int mColorRightListItemBgNormal = Color.WHITE;


    /**
     * Flattened right-pane data: each grid position maps to one entry here. It is rebuilt from the
     * selected category by initTempCurrentCategories.
     */
    private List<QCProductCategory> currentTempCategories = new ArrayList<>();
    /**
     * These two values are returned by getItemViewType and matched again in RightGridHolder's
     * constructor, so all three places must agree.
     */
    protected static final int RIGHT_LIST_TYPE_HEADER = 1;
    protected static final int RIGHT_LIST_TYPE_CONTENT = 2;



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // listenNetStatusChanged comes from the base fragment and is registered once per fragment
        // creation, not per view creation.
        super.onCreate(savedInstanceState);
        // 监听网络状态的回调
        listenNetStatusChanged();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.category_fragment_main, null);
        mContentView.setMinimumHeight(mMinHeight);
        // 设置标题
        QCSimlpeActionBar simlpeActionBar = (QCSimlpeActionBar) mContentView.findViewById(R.id.base_topbar);
        // The hook runs before initLeftListview and initRightGridView, so on first creation the
        // RecyclerView fields are still null inside it.
        qcOptionsMenuCreated(simlpeActionBar);
        initLeftListview();
        // This also builds currentTempCategories, so the grid has data on its first layout if
        // mCategories is already filled.
        initRightGridView();
        return mContentView;
    }


    /**
     * 初始化左侧的Listview
     */
    private void initLeftListview() {
        // 设置线性layoutManager
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setStackFromEnd(false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        linearLayoutManager.scrollToPosition(0);
        // 左侧Listview的recyclerview
        mLeftRecyclerView = (RecyclerView) mContentView.findViewById(R.id.category_listview_left);
        //  滚动到边界后不出现overScroll样式
        mLeftRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // 内容块是否确定
        mLeftRecyclerView.setHasFixedSize(true);
        mLeftRecyclerView.setLayoutManager(linearLayoutManager);
        mLeftRecyclerAdapter = new LeftRecyclerAdapter();
        mLeftRecyclerView.setAdapter(mLeftRecyclerAdapter);
        mLeftRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mActivity)
                .color(Color.TRANSPARENT)
                .build());
    }


    /**
     * 立即刷新右侧的数据
     */
    protected void flushRightListNow() {
        // The list must be rebuilt before notifying; otherwise the adapter would report the old
        // item count.
        initTempCurrentCategories();
        mRightRecyclerAdapter.notifyDataSetChanged();
    }


    /**
     * 初始化右侧的GridView
     */
    private void initRightGridView() {
        // Three columns: a middle-level entry spans all 3 (a full-width header) and any other
        // entry spans 1. Example: child A (middle, four subs) and child B (middle, two subs) give
        // A, a1 to a4, B, b1, b2. That lays out as A full, then a1 a2 a3, then a4 alone, then B
        // full, then b1 b2.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mActivity, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                QCProductCategory qcProductCategory = currentTempCategories.get(position);
                return qcProductCategory.getCategoryLevel() == QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelMiddle ? 3 :  1;
            }
        });
        mRightRecyclerView = (RecyclerView) mContentView.findViewById(R.id.category_listview_right);
        // With spacing 10, each tile gets 5 px on every side, so neighbouring tiles sit 10 px
        // apart and edge tiles 5 px from the border; headers get no offset.
        mRightRecyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 10));
        //  滚动到边界后不出现overScroll样式
        mRightRecyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mRightRecyclerView.setLayoutManager(gridLayoutManager);
        mRightRecyclerAdapter = new RightListAdapter();
        mRightRecyclerView.setAdapter(mRightRecyclerAdapter);
        // Builds the data before the grid's first layout.
        initTempCurrentCategories();
    }

    private void initTempCurrentCategories() {
        // When mCategories is empty, currentTempCategories is not cleared and keeps its previous
        // contents.
        if (mCategories.size() > 0) {
            currentTempCategories.clear();;
            List<QCProductCategory> qcProductCategories = mCategories.get(mCurrentIndex).getSubCategories();
            if (qcProductCategories.size() > 0) {
                for (int i = 0; i < qcProductCategories.size(); i++) {
                    QCProductCategory qcProductCategory = qcProductCategories.get(i);
                    currentTempCategories.add(qcProductCategory);
                    // Each child is followed directly by its own subcategories, so a header always
                    // precedes its tiles. Only these two levels are flattened; deeper
                    // subcategories are not added.
                    currentTempCategories.addAll(qcProductCategory.getSubCategories());
                }
            }
        }
    }


    /**
     * 左侧recycleview 的adapter
     */
    protected class LeftRecyclerAdapter extends RecyclerView.Adapter<LeftRecylerHolder> {

        @Override
        public LeftRecylerHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // Inflating with the parent and attachToRoot false lets the row take RecyclerView
            // layout params without being added to it here.
            View view = LayoutInflater.from(viewGroup.getContext())
                    .inflate(R.layout.category_fragment_leftlistview_item, viewGroup, false);
            return new LeftRecylerHolder(view);
        }

        @Override
        public void onBindViewHolder(LeftRecylerHolder leftRecylerHolder, final int position) {
            final QCProductCategory productCategory = mCategories.get(position);
            leftRecylerHolder.textView_title.setText(productCategory.getCategoryName());
            // When set, the image is applied to every row, but only the selected row makes it
            // visible below.
            if ( mImgResourceLeftListItemSelected != 0) {
                leftRecylerHolder.imageView.setImageResource(mImgResourceLeftListItemSelected);
            }
            if (mCurrentIndex == position) {
                leftRecylerHolder.textView_title.setTextColor(mColorLeftListItemTitleSelected);
                leftRecylerHolder.imageView.setVisibility(View.VISIBLE);
                leftRecylerHolder.itemView.setBackgroundColor(mColorLeftListItemSelected);
            } else {
                leftRecylerHolder.textView_title.setTextColor(mColorLeftListItemTitleNormal);
                leftRecylerHolder.imageView.setVisibility(View.INVISIBLE);
                leftRecylerHolder.itemView.setBackgroundColor(mColorLeftListItemNormal);
            }

            // A new listener is set on each bind with the bound position. Because a click calls
            // notifyDataSetChanged, every row is rebound and their captured positions stay
            // current.
            leftRecylerHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set before both refreshes, because the left rebind and flushRightListNow
                    // both read it.
                    mCurrentIndex = position;
                    // 刷新当前左侧列表
                    mLeftRecyclerAdapter.notifyDataSetChanged();
                    // 刷新当前右侧列表内容
                    flushRightListNow();
                }
            });

            // 触发外部的回调
            final boolean isSelected = mCurrentIndex == position;
            // Runs after the default styling, so the subclass can override colours, icon
            // visibility or background for the row.
            qcLeftRecycleHolderOnBinder(productCategory, leftRecylerHolder, isSelected);
        }

        @Override
        public int getItemCount() {
            return mCategories.size();
        }
    }

    // 上文 左侧recycleview 的adapter
    protected static class LeftRecylerHolder extends  RecyclerView.ViewHolder {
        public TextView textView_title;
        public ImageView imageView;
        public LeftRecylerHolder(View itemView) {
            super(itemView);
            textView_title = (TextView) itemView.findViewById(R.id.category_listview_left_item_title);
            imageView = (ImageView) itemView.findViewById(R.id.category_listview_left_item_icon);
            // 左侧item统一规范字体大小
            textView_title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_SMALL);
            // The icon background is set once per holder; setImageResource in binding draws on top
            // of it.
            imageView.setBackgroundResource(R.mipmap.index_category_left_item_icon);
        }
    }

    /**
     * 右侧 recycleview 的adapter
     */
    protected class RightListAdapter extends RecyclerView.Adapter<RightGridHolder>{
        @Override
        public RightGridHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            // getItemViewType returns only the two handled values, so the switch always assigns a
            // view.
            View view = null;
            switch (viewType) {
                case RIGHT_LIST_TYPE_HEADER:
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.category_fragment_rightlist_header_item, viewGroup, false);
                    break;
                case RIGHT_LIST_TYPE_CONTENT:
                    view = LayoutInflater.from(viewGroup.getContext())
                            .inflate(R.layout.category_fragment_rightlist_item, viewGroup, false);
                    break;
            }
            return new RightGridHolder(view, viewType);
        }

        @Override
        public void onBindViewHolder(RightGridHolder rightGridHolder, int position) {
            final QCProductCategory productCategory = currentTempCategories.get(position);
            switch (getItemViewType(position)) {
                case RIGHT_LIST_TYPE_HEADER:
                    rightGridHolder.textViewTitle.setText(productCategory.getCategoryName());
                    break;
                case RIGHT_LIST_TYPE_CONTENT:
                    // Overrides the CENTER scale type set in the holder constructor for every
                    // bound tile.
                    rightGridHolder.imageViewIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    // Glide.with(Fragment) ties the load to this fragment's lifecycle; the
                    // placeholder shows until the image arrives.
                    Glide.with(QCIndexCategoryFragment.this)
                            .load(productCategory.getCategoryIconImg())
                            .placeholder(R.mipmap.img_loading)
                            .into(rightGridHolder.imageViewIcon);
                    rightGridHolder.textViewTitle.setText(productCategory.getCategoryName());
                    // Only tiles get a click listener. Holders are created per view type, so a
                    // header holder never carries a tile's listener after recycling.
                    rightGridHolder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 触发当前点击事件
                            if (null != mCategorySelectedListener) {
                                mCategorySelectedListener.qcIndexCategorySelected(productCategory);
                            }
                        }
                    });
                    break;
            }

            // 触发回调
            qcRightRecycleHolderOnBinder(productCategory, rightGridHolder, getItemViewType(position));
        }

        @Override
        public int getItemCount() {
            return currentTempCategories.size();
        }

        @Override
        public int getItemViewType(int position) {
            QCProductCategory qcProductCategory = currentTempCategories.get(position);
            // Uses the same middle-level test as the span lookup and the spacing decoration;
            // changing one without the others would misalign headers and spans.
            return qcProductCategory.getCategoryLevel() == QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelMiddle ? RIGHT_LIST_TYPE_HEADER : RIGHT_LIST_TYPE_CONTENT;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }
    }


    /**
     * 右侧grid 的holder
     */
    protected class RightGridHolder extends RecyclerView.ViewHolder{
        public ImageView imageViewIcon = null;
        public TextView textViewTitle = null;

        /**
         * type decides which views are looked up. A header has no icon, so imageViewIcon stays
         * null for header holders.
         */
        public RightGridHolder(View itemView, int type) {
            super(itemView);
            switch (type) {
                case RIGHT_LIST_TYPE_HEADER:
                    textViewTitle = (TextView) itemView.findViewById(R.id.category_list_right_header_item_title);
                    itemView.setBackgroundColor( mColorRightListHeaderItemBgNormal);
                    break;
                case RIGHT_LIST_TYPE_CONTENT:
                    imageViewIcon = (ImageView) itemView.findViewById(R.id.category_list_right_item_icon);
                    textViewTitle = (TextView) itemView.findViewById(R.id.category_list_right_item_title);
                    imageViewIcon.setScaleType(ImageView.ScaleType.CENTER);
                    itemView.setBackgroundColor(mColorRightListItemBgNormal);
                    break;
            }

            // Applied to both types, so both layouts must contain their title id or this line
            // fails on null.
            textViewTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            textViewTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);
        }
    }


    private class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spanCount;
        private int spacing;

        /**
         * 网格视图边距
         * @param spanCount GridView的列数
         * @param spacing   边距（像素）
         */
        public GridSpacingItemDecoration(int spanCount, int spacing) {
            this.spanCount = spanCount;
            this.spacing = spacing;
        }

        /**
         * 设置边界
         * @param outRect 边界
         * @param view    child view
         * @param parent  recyclerView
         * @param state   RecyclerView 的状态
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The adapter position indexes currentTempCategories, the same list the adapter binds
            // from.
            int position = parent.getChildAdapterPosition(view); // item position
            QCProductCategory qcProductCategory = currentTempCategories.get(position);
            if (qcProductCategory.getCategoryLevel() == QCProductCategory.QCProductCategoryLevel.QCProductCategoryLevelMiddle) {
                outRect.left = 0;
                outRect.right = 0;
                outRect.top = 0;
                outRect.bottom = 0;
            } else {
                // Integer division: spacing 10 gives 5 per side, while an odd spacing such as 11
                // also gives 5.
                outRect.left = spacing / 2;
                outRect.right = spacing / 2;
                outRect.top = spacing / 2;
                outRect.bottom = spacing / 2;
            }

        }
    }




    // 设置左边的属性相关信息
    protected abstract void qcLeftRecycleHolderOnBinder(QCProductCategory productCategory, LeftRecylerHolder holder, boolean isSelected);
    // 设置右侧的属性相关信息
    protected abstract void qcRightRecycleHolderOnBinder(QCProductCategory productCategory, RightGridHolder holder, int type);
    // 作用于 标题，可设置是否显示搜索部分
    protected abstract void qcOptionsMenuCreated(QCSimlpeActionBar actionBar);
}
