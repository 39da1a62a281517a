/*
 * Holds one indicator's display data and its QCIndicatorParam. QCIndicatorLayoutBase reads the
 * name when it builds an item and reads the icon and color pairs on every selection change, while
 * QCIndicatorSingleLayout hands the param to listeners.
 */
package com.lorlavel.qclibrary.widgets.indicate;

/**
 * 单个角标的信息：名称、普通/选中的图标与名称颜色，以及它的参数。
 * T is the type a QCIndicatorChangedListener<T> is declared with.
 */
public class QCIndicatorInfo<T> {
    /**
     * Shown as the item's text when setIndicatorItems builds the row; a later change shows only
     * after the items are set again.
     */
    private String indicatorName;
    private int indicatorIconNormal;       // 普通状态图标资源
    private int indicatorIconSelected;     // 选中状态图标资源
    /**
     * Color ints rather than resource ids: switchTo passes them straight to TextView.setTextColor.
     */
    private int indicatorNameColorNormal;
    private int indicatorNameColorSelected;
    /**
     * Passed back to listeners by QCIndicatorSingleLayout so they can tell indicators apart; it
     * stays null until set.
     */
    private QCIndicatorParam indicatorParam;

    public String getIndicatorName() {
        return indicatorName;
    }

    public void setIndicatorName(String indicatorName) {
        this.indicatorName = indicatorName;
    }

    public int getIndicatorIconNormal() {
        return indicatorIconNormal;
    }

    public void setIndicatorIconNormal(int indicatorIconNormal) {
        this.indicatorIconNormal = indicatorIconNormal;
    }

    public int getIndicatorIconSelected() {
        return indicatorIconSelected;
    }

    public void setIndicatorIconSelected(int indicatorIconSelected) {
        this.indicatorIconSelected = indicatorIconSelected;
    }

    public int getIndicatorNameColorNormal() {
        return indicatorNameColorNormal;
    }

    public void setIndicatorNameColorNormal(int indicatorNameColorNormal) {
        this.indicatorNameColorNormal = indicatorNameColorNormal;
    }

    public int getIndicatorNameColorSelected() {
        return indicatorNameColorSelected;
    }

    public void setIndicatorNameColorSelected(int indicatorNameColorSelected) {
        this.indicatorNameColorSelected = indicatorNameColorSelected;
    }

    public QCIndicatorParam getIndicatorParam() {
        return indicatorParam;
    }

    public void setIndicatorParam(QCIndicatorParam indicatorParam) {
        this.indicatorParam = indicatorParam;
    }
}
