/*
 * Indicator layout that reports a tapped indicator to the registered listener as a change with no
 * swipe direction. The base class handles the click first, then the listener gets the tapped
 * indicator's info and parameters.
 */
package com.lorlavel.qclibrary.widgets.indicate;

import android.content.Context;
import android.util.AttributeSet;

public class QCIndicatorNormalLayout extends QCIndicatorLayoutBase {

    public QCIndicatorNormalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public QCIndicatorNormalLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public QCIndicatorNormalLayout(Context context) {
        super(context);
    }

    /*子类重写方法开始*/
    //重写dataChangedComplete方法
    @Override
    protected void indicatorDataChangedComplete() {
        super.indicatorDataChangedComplete();
    }

    //重写父类indicatorClicked方法，点击了角标后通知监听器
    @Override
    protected void indicatorClicked(int positionIndicator) {
        // The base class handles the click before the listener is told.
        super.indicatorClicked(positionIndicator);
        // With no listener registered a click produces no callback; positionIndicator is used
        // directly as an index into mIndicatorInfos.
        if (null != mIndicatorChangedListener) {
            QCIndicatorParam indicatorParam = mIndicatorInfos.get(positionIndicator).getIndicatorParam();
            mIndicatorChangedListener.onIndicatorChanged(mIndicatorInfos.get(positionIndicator),
                    indicatorParam, QCIndicatorDirection.direction_none);
        }
    }
    /*子类重写方法结束*/
}
