/*
 * A quantity stepper for a product, built from a layout holding an add button, a remove button and
 * a number text. The count is never kept in a field: the TextView's text is the only store, so
 * every method parses it back with Integer.valueOf before changing it. setNumber, addNumber and
 * reduceNumber each rewrite the text and then call checkVisible, which hides the number and the
 * remove button while the count is zero. Clicks are not handled here; outside code reaches the
 * three children through the public fields.
 */
package com.lorlavel.qclibrary.activity.product.widgets;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.activity.product.QCProductConstraints;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;

public class QCProductAddOrRemoveView extends LinearLayout {

    /**
     * 自定义加减控件，继承自 LinearLayout
     */

    private Context mContext;
    /**
     * Public so outside code can attach behaviour; for example QCProductNumberModifyFactory puts a
     * click listener on tvNumber.
     */
    public ImageButton imgBtnAdd;
    public ImageButton imgBtnRemove;
    public TextView tvNumber;

    public QCProductAddOrRemoveView(Context context) {
        super(context);
        init(context);
    }

    public QCProductAddOrRemoveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public QCProductAddOrRemoveView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.mContext = context;
        setGravity(Gravity.CENTER);
        // Inflated with no parent, so the root's layout attributes from XML are not applied; the
        // addView call at the end of init supplies MATCH_PARENT sizes instead.
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.product_widgets_addorremove_main, null);
        imgBtnAdd = (ImageButton) contentView.findViewById(R.id.imgBtn_add);
        imgBtnRemove = (ImageButton) contentView.findViewById(R.id.imgbtn_remove);
        tvNumber = (TextView) contentView.findViewById(R.id.tv_number);

        // The text must always hold a plain integer, because every method parses it and anything
        // else makes Integer.valueOf throw NumberFormatException. checkVisible is not run here, so
        // right after construction "0" and the remove button are both still visible until the
        // first count change.
        tvNumber.setText("0");
        tvNumber.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_PRIMARY);
        tvNumber.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_LARGE);
        tvNumber.setBackgroundColor(Color.TRANSPARENT);

        imgBtnAdd.setBackgroundColor(Color.TRANSPARENT);
        imgBtnRemove.setBackgroundColor(Color.TRANSPARENT);

        // imageButton 背景选择器
        imgBtnAdd.setBackgroundDrawable(QCStateDrawableUtils.newSelector(mContext,
                QCProductConstraints.QC_WIDGETS_ADDORREMOVE_ADD_NORMAL, QCProductConstraints.QC_WIDGETS_ADDORREMOVE_ADD_PRESSED));
        // The state selector replaces the transparent background set just above on each button.
        imgBtnRemove.setBackgroundDrawable(QCStateDrawableUtils.newSelector(mContext,
                QCProductConstraints.QC_WIDGETS_ADDORREMOVE_REMOVE_NORMAL, QCProductConstraints.QC_WIDGETS_ADDORREMOVE_REMOVE_PRESSED));

        this.addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 设置 number
     * @param number
     */
    public void setNumber(int number) {
        // No range check is made; a negative value is shown as given, and checkVisible keeps it
        // visible because only exactly 0 hides the views.
        tvNumber.setText("" + number);
        checkVisible();
    }

    /**
     * 增加 number
     */
    public void addNumber() {
        // Example: text "3" parses to 3, the pre-increment gives 4, and "4" is written back. At
        // Integer.MAX_VALUE the increment wraps to a negative number.
        int numberCurrent = Integer.valueOf(tvNumber.getText().toString());
        tvNumber.setText("" + (++numberCurrent));
        checkVisible();
    }

    /**
     * 减少 number
     */
    public void reduceNumber() {
        int numberCurrent = Integer.valueOf(tvNumber.getText().toString());
        int number = 0;
        // Clamps at zero: "1" becomes 0 and "0" becomes -1, which fails the test, so 0 is written;
        // this method never produces a negative count.
        if (--numberCurrent > 0) {
            number = numberCurrent;
        }
        tvNumber.setText("" + number);
        checkVisible();
    }

    /**
     * number 值修改动画
     * @param animationVIew
     */
    private void scaleUpOrDownAnimation(View animationVIew) {
        // Each step lasts 200 ms; growing to 1.5x and shrinking back gives a 400 ms pulse in
        // total.
        ObjectAnimator animatorScaleUpX = ObjectAnimator.ofFloat(animationVIew, "scaleX", 1.0f, 1.5f).setDuration(200);
        ObjectAnimator animatorScaleUpY = ObjectAnimator.ofFloat(animationVIew, "scaleY", 1.0f, 1.5f).setDuration(200);
        ObjectAnimator animatorScaleDownX = ObjectAnimator.ofFloat(animationVIew, "scaleX", 1.5f, 1.0f).setDuration(200);
        ObjectAnimator animatorScaleDownY = ObjectAnimator.ofFloat(animationVIew, "scaleY", 1.5f, 1.0f).setDuration(200);

        //AnimatorSet主要用来实现同时显示多个动画
        AnimatorSet animationSet = new AnimatorSet();
        animationSet.play(animatorScaleUpX).with(animatorScaleUpY);
        // The shrink pair starts when the grow-X animator ends; both grow animators share the same
        // duration, so shrinking begins after the whole grow phase.
        animationSet.play(animatorScaleDownX).with(animatorScaleDownY).after(animatorScaleUpX);
        animationSet.start();
    }

    /**
     * check visibility
     */
    public void checkVisible() {
        // Only exactly zero hides the views; any other value, negative included, shows them.
        int numberCurrent = Integer.valueOf(tvNumber.getText().toString());

        if (numberCurrent == 0) {
            tvNumber.setVisibility(View.GONE);
            imgBtnRemove.setVisibility(View.GONE);
        } else {
            tvNumber.setVisibility(View.VISIBLE);
            imgBtnRemove.setVisibility(View.VISIBLE);
        }
    }
}
