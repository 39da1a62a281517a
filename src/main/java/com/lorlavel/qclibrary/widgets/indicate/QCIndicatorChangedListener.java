package com.lorlavel.qclibrary.widgets.indicate;

/**
 * Listener for index changes, typed by the data each indicator carries.
 */
public interface QCIndicatorChangedListener<T> {
    /**
     * 在角标改变的时候调用
     * @param indicatorInfo
     * @param indicatorParam
     * @param indicatorDirection
     */
    public void onIndicatorChanged(QCIndicatorInfo<T> indicatorInfo, QCIndicatorParam indicatorParam,
                                                       QCIndicatorDirection indicatorDirection);

    /**
     * 在角标点击两次以上的时候调用
     * @param indicatorInfo
     * @param indicatorParam
     */
    public void onIndicatorRepeated(QCIndicatorInfo<T> indicatorInfo, QCIndicatorParam indicatorParam);
}
