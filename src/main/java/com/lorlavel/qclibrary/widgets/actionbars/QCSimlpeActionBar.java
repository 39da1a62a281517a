/*
 * Builds a bar in code with an image button at each end and a centered title text view between
 * them. Both constructors run the same init path, which adds the buttons, then the title whose
 * LEFT_OF and RIGHT_OF rules point at the button ids, then sets the background color. Each button
 * takes 15% of the screen width, and the bar is given full screen width with wrap-content height.
 */
package com.lorlavel.qclibrary.widgets.actionbars;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.utils.QCScreenUtils;

/**
 * @description 自定义actionbar
 */
public class QCSimlpeActionBar extends RelativeLayout {
    /**
     * Ids set on the two buttons; the title's relative rules use the values held at construction.
     */
    public int leftBtnId = 0x0110;
    public int rightBtnId = 0x0120;
    public int titleViewId = 0x0122;
    public ImageButton leftBtn;
    public ImageButton rightButton;
    public TextView titleView;
    private Context mContext;


    public QCSimlpeActionBar(Context context) {
        super(context);
        initWithContext(context);
    }

    /**
     * Used when inflated from XML; attrs go only to RelativeLayout, and the bar is built the same
     * way as in code.
     */
    public QCSimlpeActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    /**
     * init this view
     *
     * @param context
     */
    private void initWithContext(Context context) {
        // Unlike QCEditTextActionBar, this bar uses plain ViewGroup.LayoutParams with WRAP_CONTENT
        // height.
        mContext = context;
        // set size of bar
        setLayoutParams(new ViewGroup.LayoutParams(QCScreenUtils
                .getScreenWidth(mContext),
                ViewGroup.LayoutParams.WRAP_CONTENT));
        int dp_head = (int) QCDestinyUtils.dp2px(mContext, 5);
        setPadding(dp_head, 0, dp_head, 0);
        // add left button
        initLeftBtn();
        // add right btn_submit
        initRightBtn();
        // add title view
        initTitleView();
        // set background color
        setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
    }

    /**
     * initTitleView
     */
    private void initTitleView() {
        // The title gets no id. Its MATCH_PARENT width is bounded by the buttons through LEFT_OF
        // and RIGHT_OF, and Gravity.CENTER centers the text in that gap.
        titleView = new TextView(mContext);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);
        titleView.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_TITLE);
        RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleView.setGravity(Gravity.CENTER);
        titleLayoutParam.addRule(CENTER_IN_PARENT);
        titleLayoutParam.addRule(LEFT_OF, rightBtnId);
        titleLayoutParam.addRule(RIGHT_OF, leftBtnId);
        int dp5 = (int) QCDestinyUtils.dp2px(mContext, 5);
        int dp3 = (int) QCDestinyUtils.dp2px(mContext, 3);
        // Margins of dp2px 5 at the sides and 3 at the top and bottom separate the title from the
        // buttons.
        titleLayoutParam.setMargins(dp5, dp3, dp5, dp3);
        addView(titleView, titleLayoutParam);
    }

    /**
     * initLeftBtn
     */
    private void initLeftBtn() {
        // Width is 15% of the screen width truncated to int; a screen width of 1080 gives 162.
        // Height fills the bar.
        int picSize = (int) (QCScreenUtils.getScreenWidth(mContext) * 0.15);
        leftBtn = new ImageButton(mContext);
        leftBtn.setId(leftBtnId);
        leftBtn.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lLayoutParam = new RelativeLayout.LayoutParams(
                picSize, LayoutParams.MATCH_PARENT);
        lLayoutParam.addRule(ALIGN_PARENT_LEFT);
        addView(leftBtn, lLayoutParam);
    }

    /**
     * initRightBtn
     */
    private void initRightBtn() {
        // Same 15% width as the left button, so the gap left for the title sits centered in the
        // bar.
        int picSize = (int) (QCScreenUtils.getScreenWidth(mContext) * 0.15);
        rightButton = new ImageButton(mContext);
        rightButton.setId(rightBtnId);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lLayoutParam = new RelativeLayout.LayoutParams(
                picSize, LayoutParams.MATCH_PARENT);
        lLayoutParam.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, lLayoutParam);
    }


}
