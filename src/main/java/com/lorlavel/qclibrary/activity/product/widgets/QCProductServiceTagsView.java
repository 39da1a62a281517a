/*
 * Shows service tag titles in a three-column grid inside this LinearLayout, next to a details
 * TextView taken from the same inflated layout. The grid rows are plain single-line TextViews
 * built in code, each given the same left icon from QCProductConstraints when bound. Data comes
 * only through flushData, which replaces the mTags list that the adapter reads for its count and
 * for each bind.
 */
package com.lorlavel.qclibrary.activity.product.widgets;

import android.app.ActionBar;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.activity.product.QCProductConstraints;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.entry.product.QCProductService;

import java.util.ArrayList;

public class QCProductServiceTagsView extends LinearLayout {

    protected Context mContext;

    protected RecyclerView mRecycleView;
    /**
     * Owned by this view and read by the adapter; it starts empty, so the grid shows nothing until
     * flushData is called.
     */
    protected ArrayList<QCProductService.QCProductServiceTag> mTags = new ArrayList<QCProductService.QCProductServiceTag>();
    protected ProductTagAdapter productTagAdapter;

    /**
     * Public so callers can reach it; this class only sets its background and attaches no click
     * listener.
     */
    public TextView tvDetail;

    public QCProductServiceTagsView(Context context) {
        super(context);
        init(context);
    }

    public QCProductServiceTagsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Inflated with a null parent, so the XML root's layout params are ignored; addView below
        // supplies MATCH_PARENT in both directions.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.product_service_tags_main, null);

        mRecycleView = (RecyclerView) contentView.findViewById(R.id.product_tags_recycle);

        productTagAdapter = new ProductTagAdapter();
        mRecycleView.setAdapter(productTagAdapter);

        // Three columns per row: seven tags give rows of 3, 3 and 1.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 3);
        mRecycleView.setLayoutManager(gridLayoutManager);

        tvDetail = (TextView) contentView.findViewById(R.id.product_tags_details);
        tvDetail.setBackgroundColor(0);
        tvDetail.setBackgroundResource(R.mipmap.product_detail_service_detail_icon);

        addView(contentView, new LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
    }

    /**
     * Clears mTags and copies the entries in, so later edits to the caller's list are not shown
     * until the next call; a null list throws NullPointerException from addAll after the clear.
     */
    public void flushData(ArrayList<QCProductService.QCProductServiceTag> tags) {
        mTags.clear();
        mTags.addAll(tags);
        productTagAdapter.notifyDataSetChanged();
    }

    public class ProductTagAdapter extends RecyclerView.Adapter<ProductTagHolder> {

        @Override
        public ProductTagHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
            // Built in code instead of from a layout; single line with END ellipsize cuts a long
            // title to the column width and ends it with an ellipsis.
            TextView v = new TextView(QCProductServiceTagsView.this.mContext);
            v.setSingleLine(true);
            v.setEllipsize(TextUtils.TruncateAt.END);
            ProductTagHolder viewHolder = new ProductTagHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ProductTagHolder holder, int position) {
            QCProductService.QCProductServiceTag tag = mTags.get(position);
            // The icon is fetched and set on every bind, the same resource for each tag, with
            // bounds from its intrinsic size.
            holder.textView.setCompoundDrawablesWithIntrinsicBounds(QCProductServiceTagsView.this.mContext.getResources().getDrawable(QCProductConstraints.RESOURCE_MIPMAP_LEFT_ICON), null, null, null);
            holder.textView.setText(tag.tagTitle);
        }

        @Override
        public int getItemCount() {
            return mTags.size();
        }
    }

    /**
     * Wraps the row view itself, which onCreateViewHolder always makes a TextView, so the cast
     * holds; colour and size are set once here.
     */
    public class ProductTagHolder extends RecyclerView.ViewHolder {
        TextView textView;
        public ProductTagHolder(View itemView) {
            super(itemView);

            this.textView = (TextView) itemView;
            this.textView.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            this.textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);
        }
    }
}
