/*
 * Builds a horizontal row with one equal-weight vertical item per QCIndicatorInfo, holding an
 * ImageView followed by a TextView, and tracks the selected index in mCurrentIndex.
 * setIndicatorItems rebuilds the children and reapplies the selection through
 * indicatorDataChangedComplete; a click calls indicatorClicked, whose base version only calls
 * switchTo, so subclasses override these hooks to notify mIndicatorChangedListener. switchTo
 * relies on child order matching list order and on each item's icon being child 0 and its name
 * child 1.
 */
package com.lorlavel.qclibrary.widgets.indicate;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;

import java.util.ArrayList;

/**
 * 横向角标条的基类：每个QCIndicatorInfo对应一个等宽的子项（图标在上，名称在下），
 * 选中的子项显示选中图标和颜色。点击后由子类在indicatorClicked里通知监听器。
 */
public class QCIndicatorLayoutBase extends LinearLayout {

    /**
     * Replaced by reference in setIndicatorItems rather than copied; switchTo indexes it in step
     * with the child views.
     */
    protected ArrayList<QCIndicatorInfo> mIndicatorInfos = new ArrayList<>();

    protected QCIndicatorChangedListener mIndicatorChangedListener;

    // 当前选中的角标，-1表示尚未选中
    protected int mCurrentIndex = -1;

    public QCIndicatorLayoutBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(HORIZONTAL);
    }

    public QCIndicatorLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public QCIndicatorLayoutBase(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * 设置角标数据，每个角标重建一个子项
     */
    public void setIndicatorItems(ArrayList<QCIndicatorInfo> indicatorInfos) {
        mIndicatorInfos = indicatorInfos;
        removeAllViews();
        // Five dp of top and bottom padding on each item, converted to pixels for the current
        // density.
        int padding = (int) QCDestinyUtils.dp2px(getContext(), 5);
        for (int i = 0; i < mIndicatorInfos.size(); i++) {
            LinearLayout itemLayout = new LinearLayout(getContext());
            itemLayout.setOrientation(VERTICAL);
            itemLayout.setGravity(Gravity.CENTER);
            itemLayout.setPadding(0, padding, 0, padding);

            ImageView iconView = new ImageView(getContext());
            itemLayout.addView(iconView);

            TextView nameView = new TextView(getContext());
            nameView.setText(mIndicatorInfos.get(i).getIndicatorName());
            nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_SMALL);
            itemLayout.addView(nameView);

            // Captured per iteration so each click listener reports its own index.
            final int position = i;
            itemLayout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    indicatorClicked(position);
                }
            });
            // 宽度按权重平分，weightSum由setNumberPerPage决定
            addView(itemLayout, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        // Runs after all children exist, so the previously selected index is redrawn on the new
        // items; with the initial -1 every item shows its normal icon and color.
        indicatorDataChangedComplete();
    }

    /**
     * 每页显示的角标个数，每个角标宽度为整体宽度/个数
     */
    public void setNumberPerPage(int numberPerPage) {
        // With weightSum 5 and three items of weight 1, each item takes a fifth of the width and
        // two fifths stay empty; without a weightSum the items share the full width.
        setWeightSum(numberPerPage);
    }

    /**
     * 选中某个角标，只改变显示，不通知监听器
     */
    public void switchTo(int index) {
        // Stored before redrawing, so a subclass that compares a click with the old index must
        // read mCurrentIndex before calling this.
        mCurrentIndex = index;
        for (int i = 0; i < getChildCount(); i++) {
            QCIndicatorInfo indicatorInfo = mIndicatorInfos.get(i);
            LinearLayout itemLayout = (LinearLayout) getChildAt(i);
            // An index that matches no child, such as -1, leaves every item in its normal look.
            boolean selected = i == index;
            ((ImageView) itemLayout.getChildAt(0)).setImageResource(selected ?
                    indicatorInfo.getIndicatorIconSelected() : indicatorInfo.getIndicatorIconNormal());
            ((TextView) itemLayout.getChildAt(1)).setTextColor(selected ?
                    indicatorInfo.getIndicatorNameColorSelected() : indicatorInfo.getIndicatorNameColorNormal());
        }
    }

    public void setmIndicatorChangedListener(QCIndicatorChangedListener indicatorChangedListener) {
        mIndicatorChangedListener = indicatorChangedListener;
    }

    /*子类可重写方法开始*/
    //角标数据重建完成后调用，刷新各子项的选中状态
    protected void indicatorDataChangedComplete() {
        switchTo(mCurrentIndex);
    }

    //点击了角标后调用，选中被点击的角标
    protected void indicatorClicked(int positionIndicator) {
        switchTo(positionIndicator);
    }
    /*子类可重写方法结束*/
}
