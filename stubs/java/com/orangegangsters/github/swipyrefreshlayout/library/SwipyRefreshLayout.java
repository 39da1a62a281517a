/*
 * Stand-in for SwipyRefreshLayout (com.orangegangsters.github:swipy), not the library's code: wraps
 * one scrollable child; a pull down at its top or a pull up at its bottom (as srl_direction allows)
 * shows a spinner at that edge and calls OnRefreshListener.onRefresh with the side pulled.
 */
package com.orangegangsters.github.swipyrefreshlayout.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class SwipyRefreshLayout extends FrameLayout {

    public interface OnRefreshListener {
        void onRefresh(SwipyRefreshLayoutDirection direction);
    }

    private SwipyRefreshLayoutDirection mDirection;
    private OnRefreshListener mListener;
    private ProgressBar mProgress;
    private boolean mRefreshing;
    private int mTouchSlop;
    private float mDistanceToTrigger;
    private float mStartY;
    // 本次手势拉动的一侧，未拉动时为 null
    private SwipyRefreshLayoutDirection mPulled;
    // 转圈显示在哪一侧
    private SwipyRefreshLayoutDirection mSide = SwipyRefreshLayoutDirection.TOP;

    public SwipyRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwipyRefreshLayout);
        mDirection = SwipyRefreshLayoutDirection.values()[
                a.getInt(R.styleable.SwipyRefreshLayout_srl_direction, SwipyRefreshLayoutDirection.BOTH.ordinal())];
        a.recycle();
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = getResources().getDisplayMetrics().density;
        mDistanceToTrigger = 64 * density;

        int size = (int) (40 * density);
        int padding = (int) (8 * density);
        mProgress = new ProgressBar(context);
        mProgress.setPadding(padding, padding, padding, padding);
        mProgress.setVisibility(View.GONE);
        LayoutParams lp = new LayoutParams(size, size);
        lp.topMargin = lp.bottomMargin = padding;
        mProgress.setLayoutParams(lp);
    }

    /** 触发刷新需要拉动的距离（dp） */
    public void setDistanceToTriggerSync(int distance) {
        // The argument is scaled by screen density, so it is read as dp, unlike the library, which
        // takes this distance in pixels and uses it as given.
        mDistanceToTrigger = distance * getResources().getDisplayMetrics().density;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /** 转圈底色，参数是颜色资源 id */
    public void setProgressBackgroundColor(int colorResId) {
        GradientDrawable disc = new GradientDrawable();
        disc.setShape(GradientDrawable.OVAL);
        disc.setColor(getResources().getColor(colorResId));
        mProgress.setBackgroundDrawable(disc);
    }

    /** 转圈颜色，取第一个 */
    public void setColorSchemeColors(int... colors) {
        // The library cycles through every given color while spinning; here only the first one
        // tints the spinner.
        mProgress.getIndeterminateDrawable().setColorFilter(colors[0], PorterDuff.Mode.SRC_IN);
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    /** 开始或结束刷新：转圈显示在最近一次拉动的一侧（默认顶部） */
    public void setRefreshing(boolean refreshing) {
        mRefreshing = refreshing;
        if (!refreshing) {
            mSide = SwipyRefreshLayoutDirection.TOP;
        }
        if (mProgress.getParent() == null) {
            addView(mProgress);
        }
        ((LayoutParams) mProgress.getLayoutParams()).gravity = Gravity.CENTER_HORIZONTAL
                | (mSide == SwipyRefreshLayoutDirection.TOP ? Gravity.TOP : Gravity.BOTTOM);
        mProgress.setVisibility(refreshing ? View.VISIBLE : View.GONE);
        mProgress.bringToFront();
        requestLayout();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return track(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // 子 View 不接手的 DOWN 也要接住，后续事件才会到这里
        return track(ev) || ev.getActionMasked() == MotionEvent.ACTION_DOWN || mPulled != null;
    }

    /** 记录按下位置，判断拉动方向，松手时够远就开始刷新；返回是否已在拉动 */
    private boolean track(MotionEvent ev) {
        View target = getChildCount() > 0 ? getChildAt(0) : null;
        if (!isEnabled() || mRefreshing || target == null || target == mProgress) {
            return false;
        }
        float dy = ev.getY() - mStartY;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mStartY = ev.getY();
                mPulled = null;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mPulled == null) {
                    if (dy > mTouchSlop && mDirection != SwipyRefreshLayoutDirection.BOTTOM
                            && !target.canScrollVertically(-1)) {
                        mPulled = SwipyRefreshLayoutDirection.TOP;
                    } else if (dy < -mTouchSlop && mDirection != SwipyRefreshLayoutDirection.TOP
                            && !target.canScrollVertically(1)) {
                        mPulled = SwipyRefreshLayoutDirection.BOTTOM;
                    }
                }
                // 拉动时内容跟着走一半距离，只能往拉动的方向
                if (mPulled == SwipyRefreshLayoutDirection.TOP) {
                    // The content itself moves here, unlike the library, where the content stays
                    // still and only the spinner disc follows the finger.
                    target.setTranslationY(Math.max(0, dy) / 2);
                } else if (mPulled == SwipyRefreshLayoutDirection.BOTTOM) {
                    target.setTranslationY(Math.min(0, dy) / 2);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                SwipyRefreshLayoutDirection pulled = mPulled;
                mPulled = null;
                target.setTranslationY(0);
                if (pulled != null && ev.getActionMasked() == MotionEvent.ACTION_UP
                        && Math.abs(dy) >= mDistanceToTrigger
                        && (dy > 0) == (pulled == SwipyRefreshLayoutDirection.TOP)) {
                    mSide = pulled;
                    setRefreshing(true);
                    if (mListener != null) {
                        mListener.onRefresh(pulled);
                    }
                }
                return pulled != null;
        }
        return mPulled != null;
    }
}
