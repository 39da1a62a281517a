/*
 * Shows a list of product parameters as key/value rows in a full-screen popup whose visible panel
 * sits at the bottom of the screen. init builds the whole view tree once: it inflates the panel
 * layout, attaches a vertical RecyclerView to the inner adapter, styles the title and close
 * button, and wraps the panel in a RelativeLayout that fills the popup. Callers fill the list
 * through flushData, which replaces the mTags list that the adapter reads for every count and
 * bind. Tapping the close button or the container around the panel dismisses the popup.
 */
package com.lorlavel.qclibrary.activity.product.widgets;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.entry.product.QCProductParameter;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.ItemDecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class QCProductParametersView extends PopupWindow {

    protected Context mContext;

    protected RecyclerView mRecycleView;
    /**
     * Owned by this popup and read by the adapter; it starts empty, so no rows show until
     * flushData is called.
     */
    protected ArrayList<QCProductParameter> mTags = new ArrayList<QCProductParameter>();
    protected ProductTagAdapter productTagAdapter;

    public TextView tvTitle;
    public TextView tvClose;
    public QCProductParametersView(Context context) {
        super(context);
        init(context);
    }

    public QCProductParametersView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // The popup is sized to fill the screen, so this drawable colours everything around the
        // bottom panel, not just a border.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));

        // Focusable lets the popup take touch and key input while shown; with MATCH_PARENT in both
        // directions there is little area outside it to touch.
        setFocusable(true);
        setOutsideTouchable(true);
        setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);

        RelativeLayout contentView = new RelativeLayout(context);
        // Inflated with a null parent, so layout params on the XML root are ignored; the panel's
        // real size comes from layoutParams further down.
        View baseView = LayoutInflater.from(mContext).inflate(R.layout.product_param_details_main, null);

        mRecycleView = (RecyclerView) baseView.findViewById(R.id.product_param_recycle);
        mRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        productTagAdapter = new ProductTagAdapter();
        mRecycleView.setAdapter(productTagAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);

        // The same computed value is passed as both margin arguments of the divider decoration.
        int margin = (int)QCDestinyUtils.dp2px(mContext, 10);
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(Color.parseColor("#33999999"))
                .margin(margin, margin).build());

        tvTitle = (TextView) baseView.findViewById(R.id.product_param_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_LARGE);
        tvTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);

        tvClose = (TextView) baseView.findViewById(R.id.product_param_close);
        tvClose.setTextColor(Color.WHITE);
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_LARGE);
        tvClose.setGravity(Gravity.CENTER);
        tvClose.setBackgroundDrawable(QCStateDrawableUtils.newColorSelector(mContext, Color.parseColor("#dd2727"), Color.parseColor("#ab0000")));
        // Dismisses only the popup; the mTags data stays, so showing the same instance again shows
        // the same rows.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // popup content occupies the bottom two thirds of the screen
        int destHeight = (int)(QCScreenUtils.getScreenHeight(context) / 1.5);
        // Example: a 1920 px screen gives a 1280 px panel.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, destHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        // The panel is added with the bottom-aligned, height-limited params, leaving the top of
        // contentView uncovered.
        contentView.addView(baseView, layoutParams);
        setContentView(contentView);

        // Clicks on the full-screen container that the panel does not consume, such as the area
        // above it, dismiss the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Clears mTags and copies the given entries in, so later changes to the caller's list do not
     * alter the shown rows until the next call. A null list makes addAll throw
     * NullPointerException after mTags has already been cleared; an empty list leaves an empty
     * panel. notifyDataSetChanged makes the RecyclerView re-query getItemCount and rebind each
     * visible row.
     */
    public void flushData(ArrayList<QCProductParameter> tags) {
        mTags.clear();
        mTags.addAll(tags);
        productTagAdapter.notifyDataSetChanged();
    }

    /**
     * Non-static inner class, so it reads the enclosing popup's mTags directly; getItemCount and
     * onBindViewHolder share that one list.
     */
    public class ProductTagAdapter extends RecyclerView.Adapter<ProductTagHolder> {

        @Override
        public ProductTagHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_param_item, viewGroup, false);
            ProductTagHolder viewHolder = new ProductTagHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ProductTagHolder holder, int position) {
            // Position is below getItemCount, so it stays inside mTags as long as the list changes
            // only through flushData, which notifies right after each replacement.
            QCProductParameter tag = mTags.get(position);
            holder.tvTitle.setText(tag.getParameterKey());
            holder.tvDesc.setText(tag.getParameterValue());
        }

        @Override
        public int getItemCount() {
            return mTags.size();
        }
    }

    /**
     * Holds the key and value TextViews of one row; colours and sizes are set once when the row is
     * created, and binding only changes the text.
     */
    public class ProductTagHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDesc;
        public ProductTagHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.product_param_item_title);
            tvTitle.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);

            tvDesc = (TextView) itemView.findViewById(R.id.product_param_item_desc);
            tvDesc.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
        }
    }
}
