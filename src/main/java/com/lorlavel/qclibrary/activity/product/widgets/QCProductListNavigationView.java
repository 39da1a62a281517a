/*
 * A top bar for a product list with three sort buttons, a thin divider and a button that switches
 * between one and two columns, all created in code rather than inflated. init measures the screen,
 * sizes the children, builds the two toggle drawables and then calls flushViewNow to apply text,
 * colours, icons and click listeners. The current sort order and column layout live in
 * mCurrentOrderRuler and mCurrentGridLayout; each click updates the colours or icons, changes that
 * state and reports it to the single listener set through listenRulerChanged. The public default
 * fields are read by flushViewNow, so changes to them take effect only when it runs again, except
 * mHeightInDp, which only init reads.
 */
package com.lorlavel.qclibrary.activity.product.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.lorlavel.qclibrary.utils.QCStateDrawableUtils;

/**
 * description：商品页面顶部导航条
 */
public class QCProductListNavigationView extends LinearLayout {

    /* --默认初始化布局参数---------------------->>> */
    // 视图高度
    public int mHeightInDp = 45;
    // 普通字体颜色
    public int mColorNormal = QCBaseColorConstraints.BASE_COLOR_TEXT_INFO;
    // 选中字体颜色
    public int mColorSelected = QCBaseColorConstraints.BASE_COLOR_TEXT_SPECIAL;
    // 背景颜色
    public int mColorBg = Color.WHITE;
    // 字体大小
    public int mFontSizeInDp = 16;
    // 排序title字符串
    public String[] titles = {"综合", "销量", "价格"};
    // 普通价格标
    public int priceImgNormal = R.mipmap.product_list_top_price_normal;
    // 向上价格标
    public int priceImgUp = R.mipmap.product_list_top_price_up;
    // 向下价格标
    public int priceImgDown = R.mipmap.product_list_top_price_dowm;
    /* <<<------------------------默认初始化布局参数-- */

    /* --控件定义---------------------->>> */
    private Context mContext;
    /**
     * Single listener slot; a later listenRulerChanged call replaces it and null stops
     * notifications. It is told only about clicks, never about the initial state.
     */
    private QCProductListRulerChangedListener rulerInterface;
    public Button btnZH, btnXL, btnPrice;
    public View divideLine;
    public ImageButton btnGrid;
    public Drawable switchBgDrawableSingle, switchBgDrawableGrid;
    /**
     * Each of the four slots gets a quarter of the screen: the three sort buttons take one each,
     * and the divider plus the grid button share the fourth.
     */
    private int mScreenWidth, mWidthPerItem, mHeightPerItem;
    /* <<<------------------------控件定义-- */

    /* --控件选择控制器---------------------->>> */
    private QCProductOrder mCurrentOrderRuler = QCProductOrder.QCProductOrderZH;
    /**
     * Starts as single column, which matches the single-column icon that initGridSwitch sets.
     */
    private QCProductListLayoutType mCurrentGridLayout = QCProductListLayoutType.GridLayoutSingleColumn;
    /* <<<------------------------控件选择控制器-- */

    public enum QCProductOrder {
        // 无
        QCProductOrderPriceNone,
        // 价格正序
        QCProductOrderPriceUp,
        // 价格倒序
        QCProductOrderPriceDown,
        // 综合正序
        QCProductOrderZH,
        // 销量正序
        QCProductOrderXL;

        /**
         * 返回 code
         * @return
         */
        public int getValue() {
            // QCProductOrderPriceNone and QCProductOrderZH both fall to the default and share 100,
            // so a receiver cannot tell them apart by this code alone.
            switch (this) {
                case QCProductOrderPriceUp:
                    return 110;
                case QCProductOrderPriceDown:
                    return 120;
                case QCProductOrderXL:
                    return 130;
                default: // QCProductOrderPriceNone 或者 QCProductOrderZH
                    return 100;
            }
        }
    }

    public enum QCProductListLayoutType {
        GridLayoutTwoColumn, GridLayoutSingleColumn
    }

    public QCProductListNavigationView(Context context) {
        super(context);
        init(context);
    }

    public QCProductListNavigationView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * init function
     * @param context
     */
    private void init(Context context) {
        // 初始化 context
        mContext = context;

        // 设置布局属性
        setGravity(Gravity.CENTER);
        // The bar's height and each child's height come from the same dp value; at a density of 3,
        // 45 dp is 135 px.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) QCDestinyUtils.dp2px(mContext, mHeightInDp)));
        setBackgroundColor(mColorBg);

        // 屏幕参数
        mScreenWidth = QCScreenUtils.getScreenWidth(context);
        // Integer division drops the remainder: a 1081 px screen gives 270 px per item, and the
        // lost pixel shows as a gap.
        mWidthPerItem = mScreenWidth / 4;
        mHeightPerItem = (int) QCDestinyUtils.dp2px(mContext, mHeightInDp);

        // 综合
        btnZH = new Button(mContext);
        btnZH.setLayoutParams(new LayoutParams(mWidthPerItem, mHeightPerItem));
        this.addView(btnZH);

        // 销量
        btnXL = new Button(mContext);
        btnXL.setLayoutParams(new LayoutParams(mWidthPerItem, mHeightPerItem));
        this.addView(btnXL);

        // 价格
        btnPrice = new Button(mContext);
        btnPrice.setLayoutParams(new LayoutParams(mWidthPerItem, mHeightPerItem));
        this.addView(btnPrice);

        // 分割线
        divideLine = new View(mContext);
        // Half the item height, truncated: 135 px gives a 67 px tall, 2 px wide divider.
        divideLine.setLayoutParams(new LayoutParams(2, (int)(mHeightPerItem * 0.5)));
        this.addView(divideLine);

        // 切换按钮
        btnGrid = new ImageButton(mContext);
        // The 2 px taken by the divider are removed here, so the divider and this button together
        // still fill exactly one quarter.
        btnGrid.setLayoutParams(new LayoutParams(mWidthPerItem - 2, mHeightPerItem));
        this.addView(btnGrid);

        // 切换按钮背景选择器
        switchBgDrawableSingle = QCStateDrawableUtils.newSelector(mContext, R.mipmap.product_list_top_list, R.mipmap.product_list_top_list_pressed);
        switchBgDrawableGrid = QCStateDrawableUtils.newSelector(mContext, R.mipmap.product_list_top_grid, R.mipmap.product_list_top_grid_pressed);

        // Must come after the buttons and both toggle drawables exist, because flushViewNow
        // dereferences all of them.
        flushViewNow();
    }

    /**
     * 刷新视图属性
     */
    public void flushViewNow() {

        // Restyles sort-by-综合 as selected, the price icon as normal and the grid icon as single
        // column, without changing the stored order or layout. If it is called after the user has
        // clicked, the visuals can disagree with that state.
        initZoneHe();
        initXiaoLiang();
        initPrice();
        initDivideLine();
        initGridSwitch();
    }

    /**
     * 初始化 ZoneHe 样式
     */
    private void initZoneHe() {
        btnZH.setText(titles[0]);
        btnZH.setBackgroundColor(Color.TRANSPARENT);
        btnZH.setTextColor(mColorSelected);
        btnZH.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSizeInDp);

        btnZH.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectZH();
            }
        });
    }

    /**
     * 初始化 XiaoLiang 样式
     */
    private void initXiaoLiang() {
        btnXL.setText(titles[1]);
        btnXL.setBackgroundColor(Color.TRANSPARENT);
        btnXL.setTextColor(mColorNormal);
        btnXL.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSizeInDp);

        btnXL.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectXL();
            }
        });
    }

    /**
     * 初始化 price 样式
     */
    private void initPrice() {
        btnPrice.setText(titles[2]);
        btnPrice.setBackgroundColor(Color.TRANSPARENT);
        btnPrice.setTextColor(mColorNormal);
        btnPrice.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mFontSizeInDp);
        // The price icon is drawn to the right of the text at its intrinsic size.
        btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(priceImgNormal), null);

        btnPrice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPrice();
            }
        });
    }

    /**
     * 初始化分割线 样式
     */
    private void initDivideLine() {
        // Uses the normal text colour at 10% opacity rather than a colour of its own.
        divideLine.setBackgroundColor(mColorNormal);
        divideLine.setAlpha(0.1f);
    }

    /**
     * 初始化 grid switch 样式
     */
    private void initGridSwitch() {
        btnGrid.setBackgroundColor(Color.TRANSPARENT);
        btnGrid.setImageDrawable(switchBgDrawableSingle);

        btnGrid.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectGrid();
            }
        });
    }

    /**
     * 点击综合排序
     */
    private void selectZH() {
        btnZH.setTextColor(mColorSelected);
        btnPrice.setTextColor(mColorNormal);
        btnXL.setTextColor(mColorNormal);

        // Fires even when 综合 is already selected, so repeated clicks notify the listener each
        // time.
        mCurrentOrderRuler = QCProductOrder.QCProductOrderZH;
        if (rulerInterface != null) {
            rulerInterface.qcProductListOrderRulerChanged(mCurrentOrderRuler);
        }

        // Resetting the price arrow means the next price click starts again from ascending,
        // because the state is no longer a price order.
        btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(priceImgNormal), null);
    }

    /**
     * 点击销量排序
     */
    private void selectXL() {
        btnZH.setTextColor(mColorNormal);
        btnPrice.setTextColor(mColorNormal);
        btnXL.setTextColor(mColorSelected);

        mCurrentOrderRuler = QCProductOrder.QCProductOrderXL;
        if (rulerInterface != null) {
            rulerInterface.qcProductListOrderRulerChanged(mCurrentOrderRuler);
        }

        // Same as for 综合: leaving price order resets its arrow so the next price click begins at
        // ascending.
        btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(priceImgNormal), null);
    }

    /**
     * 点击价格排序
     */
    private void selectPrice() {
        btnZH.setTextColor(mColorNormal);
        btnPrice.setTextColor(mColorSelected);
        btnXL.setTextColor(mColorNormal);

        // Cycle: from any non-price order (or None) a click gives PriceUp, PriceUp flips to
        // PriceDown and PriceDown flips back to PriceUp. The arrow icon is changed in the same
        // branch so it always matches the new state.
        switch (mCurrentOrderRuler) {
            case QCProductOrderPriceUp: // 正向排序
                mCurrentOrderRuler = QCProductOrder.QCProductOrderPriceDown;
                btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(priceImgDown), null);
                break;
            case QCProductOrderPriceDown: // 逆向排序
                mCurrentOrderRuler = QCProductOrder.QCProductOrderPriceUp;
                btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(priceImgUp), null);
                break;
            default: // 新的选择
                mCurrentOrderRuler = QCProductOrder.QCProductOrderPriceUp;
                btnPrice.setCompoundDrawablesWithIntrinsicBounds(null, null, mContext.getResources().getDrawable(priceImgUp), null);
                break;
        }

        // Unlike the other two sort buttons, the listener hears about the price order only after
        // the icon has been updated.
        if (rulerInterface != null) {
            rulerInterface.qcProductListOrderRulerChanged(mCurrentOrderRuler);
        }
    }

    /**
     * 点击列表样式
     */
    private void selectGrid() {
        // The enum has exactly two values, so every click flips the layout and its icon; the
        // default branch does nothing.
        switch (mCurrentGridLayout) {
            case GridLayoutSingleColumn:
                mCurrentGridLayout = QCProductListLayoutType.GridLayoutTwoColumn;
                btnGrid.setImageDrawable(switchBgDrawableGrid);
                break;
            case GridLayoutTwoColumn:
                mCurrentGridLayout = QCProductListLayoutType.GridLayoutSingleColumn;
                btnGrid.setImageDrawable(switchBgDrawableSingle);
                break;
            default:
                break;
        }

        if (rulerInterface != null) {
            rulerInterface.qcProductListLayoutRulerChanged(mCurrentGridLayout);
        }
    }

    /**
     * 监听
     *
     * @param rulerInterface
     */
    public void listenRulerChanged(QCProductListRulerChangedListener rulerInterface) {
        this.rulerInterface = rulerInterface;
    }

    /**
     * 筛选切换 interface
     */
    public interface QCProductListRulerChangedListener {
        void qcProductListOrderRulerChanged(QCProductOrder orderRulerType);

        void qcProductListLayoutRulerChanged(QCProductListLayoutType gridLayoutType);
    }
}
