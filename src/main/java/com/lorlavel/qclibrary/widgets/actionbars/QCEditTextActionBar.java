/*
 * Builds a bar in code from three children: a left image button, a right text view, and an edit
 * text inflated from R.layout.common_actionbar_edittext that stretches between them. Both
 * constructors run the same init path. That path adds the two buttons and then the edit text,
 * whose RIGHT_OF and LEFT_OF rules point at the button ids. The children are public fields, so
 * callers set the icon, text and listeners after construction.
 */
package com.lorlavel.qclibrary.widgets.actionbars;

import android.app.ActionBar;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.utils.QCScreenUtils;

/**
 * @description 自定义actionbar
 */
public class QCEditTextActionBar extends RelativeLayout {
    /**
     * Ids set on the two buttons. The edit text's rules copy these values at construction, so
     * changing a field afterwards does not change the layout.
     */
    public int leftBtnId = 0x0110;
    public int rightBtnId = 0x0120;
    public int titleViewId = 0x0122;
    public EditText editText;
    public ImageButton leftBtn;
    public TextView rightButton;
    private Context mContext;


    public QCEditTextActionBar(Context context) {
        super(context);
        initWithContext(context);
    }

    /**
     * Used when inflated from XML; attrs go only to RelativeLayout, and the bar is built the same
     * way as in code.
     */
    public QCEditTextActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    /**
     * init this view
     *
     * @param context
     */
    private void initWithContext(Context context) {
        // Width comes from QCScreenUtils.getScreenWidth and height is MATCH_PARENT, wrapped in
        // ActionBar.LayoutParams rather than plain ViewGroup params.
        mContext = context;
        // set size of bar
        setLayoutParams(new ActionBar.LayoutParams(QCScreenUtils
                .getScreenWidth(mContext),
                ViewGroup.LayoutParams.MATCH_PARENT));
        // The value QCDestinyUtils.dp2px returns for 5, cast to int, pads the left and right
        // edges.
        int dp_head = (int) QCDestinyUtils.dp2px(mContext, 5);
        setPadding(dp_head, 0, dp_head, 0);
        // add left button
        initLeftBtn();
        // add right btn_submit
        initRightBtn();
        // add edittext
        initEditText();
        // set background color
        setBackgroundColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
    }

    /**
     * initEditText
     */
    private void initEditText() {
        int picSize = (int) (QCScreenUtils.getScreenWidth(mContext) * 0.75);
        // Inflating with a null parent drops the layout's root layout_ attributes, so
        // titleLayoutParam below alone decides the field's size and position.
        editText = (EditText) LayoutInflater.from(mContext).inflate(R.layout.common_actionbar_edittext,null);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);
        editText.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_TITLE);
        // MATCH_PARENT width is narrowed by RIGHT_OF leftBtnId and LEFT_OF rightBtnId, so the
        // field fills the space between the two buttons.
        RelativeLayout.LayoutParams titleLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        editText.setGravity(Gravity.CENTER);
        titleLayoutParam.addRule(CENTER_IN_PARENT);
        titleLayoutParam.addRule(RIGHT_OF, leftBtnId);
        titleLayoutParam.addRule(LEFT_OF, rightBtnId);
        int dp5 = (int) QCDestinyUtils.dp2px(mContext, 5);
        int dp3 = (int) QCDestinyUtils.dp2px(mContext, 3);
        // Margins of dp2px 5 at the sides and 3 at the top and bottom keep the field off the
        // buttons and the bar edges.
        titleLayoutParam.setMargins(dp5, dp3, dp5, dp3);
        addView(editText, titleLayoutParam);
    }

    /**
     * initLeftBtn
     */
    private void initLeftBtn() {
        // Wrap-content width, full height, pinned left; with a transparent background only the
        // image the caller sets is visible.
        leftBtn = new ImageButton(mContext);
        leftBtn.setId(leftBtnId);
        leftBtn.setBackgroundColor(Color.TRANSPARENT);
        RelativeLayout.LayoutParams lLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lLayoutParam.addRule(ALIGN_PARENT_LEFT);
        addView(leftBtn, lLayoutParam);
    }

    /**
     * initRightBtn
     */
    private void initRightBtn() {
        // The right control is a TextView rather than an ImageButton; it is wrap-content wide with
        // dp2px 5 side padding, so its width follows its text.
        rightButton = new TextView(mContext);
        rightButton.setId(rightBtnId);
        rightButton.setBackgroundColor(Color.TRANSPARENT);
        int dp5 = (int) QCDestinyUtils.dp2px(mContext, 5);
        rightButton.setPadding(dp5, 0, dp5, 0);
        rightButton.setGravity(Gravity.CENTER);
        rightButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
                QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_MIDDLE);
        rightButton.setTextColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_TITLE);
        RelativeLayout.LayoutParams lLayoutParam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        lLayoutParam.addRule(ALIGN_PARENT_RIGHT);
        addView(rightButton, lLayoutParam);
    }


}
