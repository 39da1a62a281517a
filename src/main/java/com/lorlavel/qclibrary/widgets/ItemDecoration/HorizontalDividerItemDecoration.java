/*
 * Configured once through its Builder, the decoration reserves space under each child in
 * getItemOffsets and paints a filled rectangle into that space in onDraw. Paint color, thickness
 * and side margins are fixed at build time and never change afterwards.
 */
package com.lorlavel.qclibrary.widgets.ItemDecoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 纵向RecyclerView的分割线：每一行下方留出size高的间隔，并在其中画一条color颜色的横线，
 * 横线左右可留边距。
 */
public class HorizontalDividerItemDecoration extends RecyclerView.ItemDecoration {

    private Paint mPaint = new Paint();
    private int mSize;
    private int mMarginLeft;
    private int mMarginRight;

    private HorizontalDividerItemDecoration(Builder builder) {
        mPaint.setColor(builder.mColor);
        mSize = builder.mSize;
        mMarginLeft = builder.mMarginLeft;
        mMarginRight = builder.mMarginRight;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item, the last one included, gets mSize pixels of bottom offset; nothing is added
        // on the other three sides.
        outRect.set(0, 0, 0, mSize);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + mMarginLeft;
        // The line's extent follows the RecyclerView's padding plus the margins, e.g. width 1080,
        // no padding and margins 48 and 48 give a line from x 48 to x 1032.
        int right = parent.getWidth() - parent.getPaddingRight() - mMarginRight;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Starting below the child's bottom margin puts the rectangle inside the offset area
            // reserved in getItemOffsets; only currently attached children are drawn.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + mSize, mPaint);
        }
    }

    public static class Builder {
        /**
         * Stays 0, a fully transparent color, until color() is called.
         */
        private int mColor;
        private int mSize;
        private int mMarginLeft;
        private int mMarginRight;

        /**
         * Rounding the density gives e.g. 3 px at density 3.0 and 2 px at density 1.5.
         */
        public Builder(Context context) {
            // 默认高度1dp
            mSize = Math.round(context.getResources().getDisplayMetrics().density);
        }

        public Builder color(int color) {
            mColor = color;
            return this;
        }

        public Builder size(int size) {
            mSize = size;
            return this;
        }

        public Builder margin(int leftMargin, int rightMargin) {
            mMarginLeft = leftMargin;
            mMarginRight = rightMargin;
            return this;
        }

        public HorizontalDividerItemDecoration build() {
            return new HorizontalDividerItemDecoration(this);
        }
    }
}
