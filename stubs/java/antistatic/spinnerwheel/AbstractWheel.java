/*
 * Stand-in for android-spinnerwheel (antistatic.spinnerwheel), not the library's code: holds the
 * adapter and the current item, lays out the items around the current one in equal rows and tells
 * every changing listener when the current item changes.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;

public abstract class AbstractWheel extends LinearLayout {

    private AbstractWheelTextAdapter mViewAdapter;
    private int mCurrentItem;
    // 当前项上下各显示 mVisibleItems / 2 项
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private Drawable mSelectionDivider;
    private int mSeparatorsAlpha = 255;
    private List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        rebuildItems();
    }

    /** 换适配器；当前项超出新的项数时回到 0（不通知监听） */
    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mViewAdapter = adapter;
        if (mCurrentItem >= getItemsCount()) {
            mCurrentItem = 0;
        }
        rebuildItems();
    }

    protected int getItemsCount() {
        return mViewAdapter == null ? 0 : mViewAdapter.getItemsCount();
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    /** 改变当前项并通知监听（无动画）；循环时下标绕回，否则超出范围的下标忽略 */
    public void setCurrentItem(int index, boolean animated) {
        // The animated flag is ignored in this stub, so the item changes and listeners are told at
        // once, unlike the library, which scrolls to the item when animated is true.
        int count = getItemsCount();
        if (mCyclic && count > 0) {
            index = (index % count + count) % count;
        }
        if (index < 0 || index >= count || index == mCurrentItem) {
            return;
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        rebuildItems();
        for (OnWheelChangedListener listener : mChangingListeners) {
            listener.onChanged(this, old, index);
        }
    }

    protected boolean isCyclic() {
        return mCyclic;
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        rebuildItems();
    }

    public void setSeparatorsPaintAlpha(int alpha) {
        mSeparatorsAlpha = alpha;
        invalidate();
    }

    public void setSelectionDivider(Drawable divider) {
        mSelectionDivider = divider;
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    /** 按当前项重新放置各行：中间是当前项，其余变淡，没有的项留空 */
    private void rebuildItems() {
        removeAllViews();
        int count = getItemsCount();
        int half = mVisibleItems / 2;
        for (int row = -half; row <= half; row++) {
            int index = mCurrentItem + row;
            if (mCyclic && count > 0) {
                index = (index % count + count) % count;
            }
            View item = index >= 0 && index < count ? mViewAdapter.getItem(index) : new View(getContext());
            item.setAlpha(row == 0 ? 1f : 0.4f);
            addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        }
    }

    /** 在当前项上下画分隔线 */
    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (mSelectionDivider == null || getChildCount() == 0) {
            return;
        }
        View center = getChildAt(getChildCount() / 2);
        int thickness = (int) (2 * getResources().getDisplayMetrics().density);
        mSelectionDivider.setAlpha(mSeparatorsAlpha);
        mSelectionDivider.setBounds(0, center.getTop(), getWidth(), center.getTop() + thickness);
        mSelectionDivider.draw(canvas);
        mSelectionDivider.setBounds(0, center.getBottom() - thickness, getWidth(), center.getBottom());
        mSelectionDivider.draw(canvas);
    }
}
