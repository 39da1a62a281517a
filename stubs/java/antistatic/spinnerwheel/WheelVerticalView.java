/*
 * Stand-in for android-spinnerwheel (antistatic.spinnerwheel), not the library's code: the vertical
 * wheel; dragging moves the current item one row per row of finger travel, a tap selects the row
 * tapped.
 */
package antistatic.spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class WheelVerticalView extends AbstractWheel {

    private int mTouchSlop;
    private float mDownY;
    private float mLastY;
    private boolean mDragging;

    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** 各行只是显示用，触摸全部由滚轮处理 */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isEnabled() || getChildCount() == 0 || getHeight() == 0) {
            return false;
        }
        float rowHeight = getHeight() / (float) getChildCount();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = mLastY = ev.getY();
                mDragging = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getY() - mDownY) > mTouchSlop) {
                    mDragging = true;
                }
                // 手指上移一行，显示下一项
                int rows = (int) ((mLastY - ev.getY()) / rowHeight);
                if (mDragging && rows != 0) {
                    mLastY -= rows * rowHeight;
                    int index = getCurrentItem() + rows;
                    if (!isCyclic()) {
                        index = Math.max(0, Math.min(getItemsCount() - 1, index));
                    }
                    setCurrentItem(index, true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mDragging) {
                    int row = Math.min(getChildCount() - 1, (int) (ev.getY() / rowHeight));
                    setCurrentItem(getCurrentItem() + row - getChildCount() / 2, true);
                }
                break;
        }
        return true;
    }
}
