/*
 * Shows service tags in a full-screen popup whose bottom panel lists each tag's title and detail,
 * and dismisses on the close button or a tap on the container around the panel. init builds the
 * views once, wiring a vertical RecyclerView to the inner adapter, which reads the shared mTags
 * list that flushData replaces. The public colorTitle and colorDesc fields are read again at
 * refresh and bind time, so assigning them after construction takes effect on the next flushData
 * or row bind rather than at once.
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
import com.lorlavel.qclibrary.entry.product.QCProductService;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.lorlavel.qclibrary.widgets.ItemDecoration.HorizontalDividerItemDecoration;

import java.util.ArrayList;

public class QCProductServiceDetailsView extends PopupWindow {

    protected Context mContext;

    protected RecyclerView mRecycleView;
    protected ArrayList<QCProductService.QCProductServiceTag> mTags = new ArrayList<QCProductService.QCProductServiceTag>();
    protected ProductTagAdapter productTagAdapter;

    public TextView tvTitle;
    public TextView tvClose;

    /**
     * Read in init for the popup title, again in flushData, and on each row creation and bind.
     * Field initializers run after super(context) returns and before init, so init already sees
     * this default.
     */
    public int colorTitle = QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY;
    /**
     * Applied to each row's detail text when the row is created and on every bind.
     */
    public int colorDesc = QCBaseColorConstraints.BASE_COLOR_TEXT_INFO;
    public QCProductServiceDetailsView(Context context) {
        super(context);
        init(context);
    }

    public QCProductServiceDetailsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;

        // Because the popup fills the screen, this drawable covers the whole area around the
        // bottom panel.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));

        // Focusable lets the popup take touch and key input while shown; with MATCH_PARENT size
        // there is little area outside it.
        setFocusable(true);
        setOutsideTouchable(true);

        setHeight(ActionBar.LayoutParams.MATCH_PARENT);
        setWidth(ActionBar.LayoutParams.MATCH_PARENT);

        RelativeLayout contentView = new RelativeLayout(context);
        // Inflated with a null parent, so the XML root's layout params are ignored; layoutParams
        // below sets the real width and height.
        View baseView = LayoutInflater.from(mContext).inflate(R.layout.product_service_tagdetails_main, null);

        mRecycleView = (RecyclerView) baseView.findViewById(R.id.product_tagdetails_recycle);
        mRecycleView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        productTagAdapter = new ProductTagAdapter();
        mRecycleView.setAdapter(productTagAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecycleView.setLayoutManager(layoutManager);

        // The same computed value is passed as both margin arguments of the divider decoration.
        int margin = (int)QCDestinyUtils.dp2px(mContext, 10);
        mRecycleView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .color(Color.parseColor("#33999999")).margin(margin, margin).build());

        tvTitle = (TextView) baseView.findViewById(R.id.product_tagdetails_title);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_LARGE);
        tvTitle.setTextColor(colorTitle);

        tvClose = (TextView) baseView.findViewById(R.id.product_tagdetails_close);
        tvClose.setTextColor(Color.WHITE);
        tvClose.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_LARGE);
        tvClose.setGravity(Gravity.CENTER);
        tvClose.setBackgroundDrawable(QCStateDrawableUtils.newColorSelector(mContext, Color.parseColor("#dd2727"), Color.parseColor("#ab0000")));
        // Dismissing keeps mTags and the colour fields, so reshowing the instance shows the same
        // content.
        tvClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // Dividing by 1.8 makes the panel about 56% of the screen height; a 1800 px screen gives
        // 1000 px.
        int destHeight = (int)(QCScreenUtils.getScreenHeight(context) / 1.8);
        // Full width, limited height, and ALIGN_PARENT_BOTTOM pin the panel to the bottom and
        // leave the top of contentView exposed.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, destHeight);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

        contentView.addView(baseView, layoutParams);
        setContentView(contentView);

        // Clicks on the container that the panel does not consume, such as the area above it,
        // dismiss the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Clears mTags and copies the given entries in, so later edits to the caller's list do not
     * show until the next call. A null list makes addAll throw NullPointerException after mTags is
     * already cleared; an empty list leaves an empty panel.
     */
    public void flushData(ArrayList<QCProductService.QCProductServiceTag> tags) {
        mTags.clear();
        mTags.addAll(tags);
        productTagAdapter.notifyDataSetChanged();
        // Reapplies colorTitle so a value assigned after construction reaches the popup title; the
        // rows pick up the colour fields when notifyDataSetChanged rebinds them.
        tvTitle.setTextColor(colorTitle);
    }

    /**
     * Non-static inner class, so it reads the enclosing popup's mTags and colour fields directly.
     */
    public class ProductTagAdapter extends RecyclerView.Adapter<ProductTagHolder> {

        @Override
        public ProductTagHolder onCreateViewHolder(ViewGroup viewGroup, int itemViewType) {
            View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.product_service_tagdetails_item, viewGroup, false);
            ProductTagHolder viewHolder = new ProductTagHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(ProductTagHolder holder, int position) {
            QCProductService.QCProductServiceTag tag = mTags.get(position);
            holder.tvTitle.setText(tag.tagTitle);
            holder.tvDesc.setText(tag.tagDetail);

            // Colours are reset on every bind because holders are recycled; a holder created
            // before colorTitle or colorDesc changed would otherwise keep its old colours.
            holder.tvTitle.setTextColor(colorTitle);
            holder.tvDesc.setTextColor(colorDesc);
        }

        @Override
        public int getItemCount() {
            return mTags.size();
        }
    }

    /**
     * Finds the title and detail TextViews of one row and sets their initial colours and text
     * sizes; the sizes are never changed afterwards.
     */
    public class ProductTagHolder extends RecyclerView.ViewHolder {
        TextView tvTitle;
        TextView tvDesc;
        public ProductTagHolder(View itemView) {
            super(itemView);

            tvTitle = (TextView) itemView.findViewById(R.id.product_service_tagdetail_item_title);
            tvTitle.setTextColor(colorTitle);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_SMALL);

            tvDesc = (TextView) itemView.findViewById(R.id.product_service_tagdetail_item_desc);
            tvDesc.setTextColor(colorDesc);
            tvDesc.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_MIDDLE);
        }
    }
}
