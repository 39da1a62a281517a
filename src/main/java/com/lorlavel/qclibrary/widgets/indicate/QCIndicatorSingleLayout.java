/*
 * Extends the base row by overriding only indicatorClicked, turning each click into a listener
 * callback after the selection has been redrawn.
 */
package com.lorlavel.qclibrary.widgets.indicate;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 底部导航条：点击新的角标时通知onIndicatorChanged，再次点击当前角标时通知onIndicatorRepeated。
 */
public class QCIndicatorSingleLayout extends QCIndicatorLayoutBase {

    public QCIndicatorSingleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QCIndicatorSingleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QCIndicatorSingleLayout(Context context) {
        super(context);
    }

    //重写父类indicatorClicked方法，区分切换与重复点击后通知监听器
    @Override
    protected void indicatorClicked(int positionIndicator) {
        // Must be computed before super.indicatorClicked, which calls switchTo and overwrites
        // mCurrentIndex; computed afterwards, every click would look repeated.
        boolean repeated = positionIndicator == mCurrentIndex;
        super.indicatorClicked(positionIndicator);
        // With no listener set, a click still updates the selection display.
        if (null != mIndicatorChangedListener) {
            QCIndicatorInfo indicatorInfo = mIndicatorInfos.get(positionIndicator);
            if (repeated) {
                mIndicatorChangedListener.onIndicatorRepeated(indicatorInfo, indicatorInfo.getIndicatorParam());
            } else {
                // Changes reported from clicks always carry direction_none.
                mIndicatorChangedListener.onIndicatorChanged(indicatorInfo, indicatorInfo.getIndicatorParam(),
                        QCIndicatorDirection.direction_none);
            }
        }
    }
}
