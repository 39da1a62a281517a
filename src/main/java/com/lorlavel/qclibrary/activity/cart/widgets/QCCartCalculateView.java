/*
 * Builds the cart's bottom bar: a select-all checkbox, a total-price label and an order button,
 * inflated from a layout and added as the only child of this horizontal layout. Construction ends
 * with update, which reads the total and the all-selected state from QCCartProductsStore. Nothing
 * here re-reads the store on its own, so callers must call update again after the cart changes.
 * The total label is left blank when QCUserStore returns no user info.
 */
package com.lorlavel.qclibrary.activity.cart.widgets;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.data.QCCartProductsStore;
import com.lorlavel.qclibrary.data.QCUserStore;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;
import com.rey.material.widget.CheckBox;

/**
 * cart bottom total calculate and order view
 */
public class QCCartCalculateView extends LinearLayout {

    public CheckBox mCheckBox;
    public TextView mTotalTV;
    public Button   mBtnOrder;

    private Context mContext;

    public QCCartCalculateView(Context context){
        super(context);
        init(context);
    }

    public QCCartCalculateView(Context context, AttributeSet attrs){
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.WHITE);

        // With a null root, the layout-root attributes of the inflated XML are not applied. The
        // params set on the next line are then replaced by those passed to addView below, which
        // fix the height at 50 dp and keep the width at match-parent.
        LinearLayout mainView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.cart_calculate_main, null);
        mainView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mCheckBox = (CheckBox) mainView.findViewById(R.id.cart_calculate_checkBox);
        mTotalTV = (TextView) mainView.findViewById(R.id.cart_calculate_total);
        mBtnOrder = (Button) mainView.findViewById(R.id.cart_calculate_toorder);
        mBtnOrder.setBackgroundDrawable(QCStateDrawableUtils.newColorSelector(mContext, Color.parseColor("#dd2727"), Color.parseColor("#ab0000")));
        mBtnOrder.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_LARGE);
        mBtnOrder.setTextColor(Color.WHITE);

        addView(mainView, new LayoutParams(LayoutParams.MATCH_PARENT, (int) QCDestinyUtils.dp2px(mContext, 50)));

        // Runs last so the checkbox and total view are already found before update writes to them.
        update();
    }

    /**
     * Recomputes both values from the cart store each time, so it can be called after any cart
     * change to bring the bar back in line.
     */
    public void update() {
        setCurrentTotalMoney(QCCartProductsStore.calculateTotalMoney(mContext));

        boolean isAllSelect = QCCartProductsStore.isAllSelected(mContext);
        mCheckBox.setChecked(isAllSelect);
    }

    /**
     * With user info, a total of 12.5 renders as a grey label and a red, enlarged "￥12.5", with a
     * small grey note on a new line. The Double is joined by string concatenation, so 12.0 shows
     * as "12.0". Without user info, the empty string clears any earlier total.
     */
    public void setCurrentTotalMoney(Double totalMoney) {
        String html = "";
        if(QCUserStore.getUserInfo(mContext) != null) {
            html = "<font color='#999999'>合计：</font>";
            html += "<font color='red'><big>￥"+ totalMoney +"</big></font><br>";
            html += "<font color='#999999'><small>不含运费</small></font>";
        }

        mTotalTV.setText(Html.fromHtml(html));
    }
}
