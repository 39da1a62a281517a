/*
 * Builds a settings row in code: an icon on the left, a title beside it, an arrow on the right, a
 * right-aligned description and a thin divider along the bottom. init sets the background and a
 * spacing unit, then each init method creates one child, gives it a fixed id where a sibling's
 * rule points to it, and adds it with RelativeLayout rules. The children are public fields so
 * callers fill in text and images after construction.
 */
package com.lorlavel.qclibrary.widgets.setting;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.IdRes;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFontSizeConstraints;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;

/**
 * 注意ID100、ID110、ID130三个id已经被占用了
 */
public class QCSettingTextItemLayout extends RelativeLayout {

    /**
     * Context kept from construction; every child view and every dp conversion in this class uses
     * it.
     */
    Context mContext;

    public ImageView iconImgView;
    public TextView titleView;
    public TextView descView;
    public ImageView arrowView;
    public View divideLine;

    /**
     * The icon gets 100 and the title's RIGHT_OF rule points to it; the arrow gets 110 and the
     * description's ALIGN_RIGHT rule points to it; the title gets 130, which no rule here
     * references.
     */
    @IdRes
    public int ID100 = 100;

    @IdRes
    public int ID130= 130;

    @IdRes
    public int ID110 = 110;

    /**
     * Spacing unit in pixels from QCDestinyUtils.dp2px for 10dp; the children use it, or its half,
     * for padding and margins.
     */
    int margin;

    public QCSettingTextItemLayout(Context context) {
        super(context);
        init(context);
    }

    public QCSettingTextItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context){
        mContext = context;

        this.setGravity(Gravity.CENTER_VERTICAL);
        // Background is a color selector made by QCStateDrawableUtils from white and #FCFCFC.
        this.setBackgroundDrawable(QCStateDrawableUtils.newColorSelector(mContext, Color.WHITE, Color.parseColor("#FCFCFC")));

        margin = (int)QCDestinyUtils.dp2px(mContext, 10);

        // The icon and the arrow, whose ids other rules reference, are added before the title and
        // the description that point to them.
        initIconView();
        initTitleView();
        initArrowView();
        initDescView();
        initDivideLine();
    }

    /**
     * 初始化icon View
     */
    private void initIconView(){
        iconImgView = new ImageView(mContext);
        iconImgView.setId(ID100);

        // Wrap-content icon pinned to the left edge and centered vertically; with no image set an
        // ImageView measures zero width, so the title then starts at the left edge.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        this.addView(iconImgView, params);
    }

    private void initTitleView(){
        titleView = new TextView(mContext);
        titleView.setId(ID130);
        // The color is read from the static QCBaseColorConstraints field while the row is built,
        // so a later change to that field does not affect rows that already exist.
        titleView.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_TITLE_SMALL);
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleView.setLayoutParams(params);
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // Half the unit on the left, the full unit elsewhere; integer division rounds down, so a
        // 21px unit gives 10px of left padding.
        titleView.setPadding(margin/2, margin, margin, margin);
        // Full row height so the vertical gravity centers the text in the row, and RIGHT_OF keeps
        // the title after the icon.
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        titleParams.addRule(RelativeLayout.RIGHT_OF, ID100);
        this.addView(titleView, titleParams);
    }

    private void initDescView(){
        descView = new TextView(mContext);
        descView.setTextColor(QCBaseColorConstraints.BASE_COLOR_TEXT_INFO);
        descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, QCBaseFontSizeConstraints.BASE_FONT_SIZE_DESC_INFO_SMALL);
        descView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        descView.setPadding(margin, margin, margin, margin);
        // Width fills the row from the left, while ALIGN_RIGHT makes its right edge follow the
        // arrow's right edge, pulled in by the right margin; RIGHT gravity keeps the text at that
        // end.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.setMargins(margin, 0, margin, 0);
        params.addRule(RelativeLayout.ALIGN_RIGHT, ID110);
        this.addView(descView, params);
    }

    private void initArrowView(){
        arrowView = new ImageView(mContext);
        arrowView.setId(ID110);
        arrowView.setImageResource(R.mipmap.product_detail_setting_item_more);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge and centered vertically, with one spacing unit of margin on
        // each side.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.setMargins(margin, 0, margin, 0);
        this.addView(arrowView, params);
    }

    private void initDivideLine(){
        divideLine = new View(mContext);
        divideLine.setBackgroundColor(Color.parseColor("#33999999"));
        // One dp tall along the bottom edge; the left margin indents it by one spacing unit while
        // it runs to the right edge.
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)QCDestinyUtils.dp2px(mContext, 1));
        params.setMargins(margin, 0, 0, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        this.addView(divideLine, params);
    }
}
