/*
 * Lays out views produced by a BaseAdapter in wrapped rows, measuring and placing them with the
 * same line-breaking rule in onMeasure and onLayout. Registering as the adapter's observer makes
 * every notifyDataSetChanged rebuild all tag views, which also clears their selected state.
 * Clicking a tag marks only that view selected and then reports it with its adapter position.
 */
package com.lorlavel.qclibrary.widgets.tag;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lorlavel.qclibrary.utils.QCDestinyUtils;

/**
 * 标签云：按adapter的数据从左到右排列标签，一行放不下时换行；数据改变后重建标签。
 * 点击的标签被置为选中（其余取消），并把位置通知监听器。
 */
public class QCRadioTagLayout extends ViewGroup {

    public interface OnTagClickListener {
        void onItemClick(QCRadioTagLayout parent, View view, int position);
    }

    private BaseAdapter mAdapter;
    private OnTagClickListener mOnTagClickListener;
    // 标签之间的横向和纵向间距
    private int mSpacing;

    private DataSetObserver mDataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            flushTags();
        }
    };

    public QCRadioTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSpacing = (int) QCDestinyUtils.dp2px(context, 8);
    }

    public void setAdapter(BaseAdapter adapter) {
        mAdapter = adapter;
        // flushTags builds the initial views right away; after this, data changes arrive through
        // mDataSetObserver.
        mAdapter.registerDataSetObserver(mDataSetObserver);
        flushTags();
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener) {
        mOnTagClickListener = onTagClickListener;
    }

    private void flushTags() {
        removeAllViews();
        // Requires mAdapter to be set; convertView is always null, so the adapter creates a fresh
        // view for every position.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final int position = i;
            View tagView = mAdapter.getView(i, null, this);
            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    for (int j = 0; j < getChildCount(); j++) {
                        // Selection is exclusive: every other child is cleared, and clicking the
                        // selected tag again keeps it selected.
                        getChildAt(j).setSelected(getChildAt(j) == v);
                    }
                    if (null != mOnTagClickListener) {
                        mOnTagClickListener.onItemClick(QCRadioTagLayout.this, v, position);
                    }
                }
            });
            addView(tagView);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width always takes the spec's size whatever its mode; only the height comes from the
        // content.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int maxRight = width - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // 放不下时换行（每行至少放一个）
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                // E.g. width 300, no padding, spacing 8 and tags 120 wide: tag 1 starts at x 0,
                // tag 2 at 128, tag 3 would end at 376 > 300, so it starts a new row at y = row
                // height + 8.
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            // Spacing is added after every tag, but the wrap test uses the next tag's start plus
            // its width, so a trailing gap never forces a wrap on its own.
            x += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
        // resolveSize honours an EXACTLY or AT_MOST height spec; the content height is the rows,
        // the gaps between them and the vertical padding.
        setMeasuredDimension(width, resolveSize(y + lineHeight + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Must repeat onMeasure's rule exactly, with r - l as the width, or children would land on
        // different rows than were measured.
        int maxRight = r - l - getPaddingRight();
        int x = getPaddingLeft();
        int y = getPaddingTop();
        int lineHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxRight) {
                x = getPaddingLeft();
                y += lineHeight + mSpacing;
                lineHeight = 0;
            }
            // Uses the sizes from the last onMeasure; no further measuring happens here.
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + mSpacing;
            lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
        }
    }
}
