/*
 * Combines a ViewPager and a bottom-aligned row of dot views inside a RelativeLayout.
 * flushWithData copies the items, stores the display info, makes the adapter rebuild every page,
 * rebuilds one dot per item and restarts the auto-advance timer; page changes then recolor the
 * dots. mMarqueeRunnable reposts itself every four seconds while the view is attached, advancing
 * one page and wrapping at the end. Once info is set, onMeasure forces an exact width and a height
 * derived from widthDivHeight, and the adapter loads each page's image with Glide using the info's
 * scale type and drawables.
 */
package com.lorlavel.qclibrary.widgets.marquee;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;

import java.util.ArrayList;

/**
 * 图片轮播控件：ViewPager逐页显示Glide加载的图片，定时自动翻页，底部圆点指示当前页。
 * 高度 = 宽度 / widthDivHeight，点击图片时把该项及其位置通知监听器。
 */
public class QCSimpleMarqueeLayout extends RelativeLayout {

    // 自动翻页间隔（毫秒）
    private static final int MARQUEE_INTERVAL = 4000;

    /**
     * 轮播项：图片地址，以及标题和描述
     */
    public static class IMarqueeItem {
        public String imgUrl;
        public String title;
        public String desc;

        public IMarqueeItem(String imgUrl, String title, String desc) {
            this.imgUrl = imgUrl;
            this.title = title;
            this.desc = desc;
        }
    }

    /**
     * 轮播显示参数
     */
    public static class IMarqueeInfo {
        /**
         * Decides which horizontal alignment rule flushWithData puts on the dot row.
         */
        public MarqueeIndicatorPositionStyle positionStyle;
        public MarqueeIndicatorStyle indicatorStyle;
        // 宽高比，例如2.2表示宽990px时高450px
        public float widthDivHeight;
        // 宽度，未设置(0)时取控件自身的宽度
        public int destWidth;
        /**
         * Passed to Glide as the placeholder while loading and as the error image on failure,
         * respectively.
         */
        public Drawable loadingDrawable;
        public Drawable FailedDrawable;
        /**
         * Applied to each page ImageView when the adapter creates it.
         */
        public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;

        /**
         * Only the two styles are set here; the caller sets widthDivHeight before the next measure
         * because onMeasure divides by it, while destWidth may stay 0.
         */
        public static IMarqueeInfo getInstance(MarqueeIndicatorPositionStyle positionStyle,
                                               MarqueeIndicatorStyle indicatorStyle) {
            IMarqueeInfo marqueeInfo = new IMarqueeInfo();
            marqueeInfo.positionStyle = positionStyle;
            marqueeInfo.indicatorStyle = indicatorStyle;
            return marqueeInfo;
        }
    }

    /**
     * 指示圆点的位置：底部居左、居中、居右
     */
    public enum MarqueeIndicatorPositionStyle {
        position_left,
        position_center,
        position_right
    }

    /**
     * 指示器样式：圆点
     */
    public enum MarqueeIndicatorStyle {
        style_circle
    }

    public interface MarqueeItemSelectedListener {
        void onMarqueeItemSelected(IMarqueeItem marqueeItem, int position);
    }

    private ViewPager mViewPager;
    private LinearLayout mIndicatorLayout;
    /**
     * Starts empty so the adapter and the runnable work before any data arrives; flushWithData
     * swaps in a fresh copy.
     */
    private ArrayList<IMarqueeItem> mMarqueeItems = new ArrayList<>();
    /**
     * Null until the first flushWithData; until then onMeasure measures normally and the adapter
     * has no pages to create.
     */
    private IMarqueeInfo mMarqueeInfo;
    private MarqueeItemSelectedListener mItemSelectedListener;

    // 翻到下一页，最后一页之后回到第一页
    private Runnable mMarqueeRunnable = new Runnable() {
        @Override
        public void run() {
            // With zero or one item there is nothing to flip to, but the task still reposts below
            // so it keeps ticking.
            if (mMarqueeItems.size() > 1) {
                // E.g. with 3 items, page 2 goes to (2 + 1) % 3 = 0, animating back to the first
                // page.
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % mMarqueeItems.size(), true);
            }
            // Self-rescheduling keeps the loop going; only onDetachedFromWindow removes the task
            // without posting it again.
            postDelayed(this, MARQUEE_INTERVAL);
        }
    };

    public QCSimpleMarqueeLayout(Context context) {
        super(context);
        init();
    }

    public QCSimpleMarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mViewPager = new ViewPager(getContext());
        // The adapter is set while mMarqueeItems is still empty, so the pager starts with no
        // pages.
        mViewPager.setAdapter(new MarqueeAdapter());
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Fires for swipes and for automatic flips alike, so the dots follow either.
                flushIndicator();
            }
        });
        // Added first, so the dot row added next draws above the pager.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mIndicatorLayout = new LinearLayout(getContext());
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        int margin = (int) QCDestinyUtils.dp2px(getContext(), 8);
        // 8 dp on the left, right and bottom; no top margin because the row sits on the bottom
        // edge.
        lp.setMargins(margin, 0, margin, margin);
        addView(mIndicatorLayout, lp);
    }

    /**
     * 用新数据刷新轮播，items可以为空
     */
    public void flushWithData(ArrayList<IMarqueeItem> items, IMarqueeInfo info) {
        // Copying means later changes to the caller's list do not alter what the pager shows until
        // the next refresh.
        mMarqueeItems = new ArrayList<>(items);
        mMarqueeInfo = info;
        // Together with getItemPosition returning POSITION_NONE, this makes the pager drop and
        // recreate every page.
        mViewPager.getAdapter().notifyDataSetChanged();

        LayoutParams lp = (LayoutParams) mIndicatorLayout.getLayoutParams();
        // Each rule is set or cleared explicitly, so switching position style on a later call
        // removes the old alignment; exactly one of the three is TRUE for a non-null style.
        lp.addRule(ALIGN_PARENT_LEFT, info.positionStyle == MarqueeIndicatorPositionStyle.position_left ? TRUE : 0);
        lp.addRule(CENTER_HORIZONTAL, info.positionStyle == MarqueeIndicatorPositionStyle.position_center ? TRUE : 0);
        lp.addRule(ALIGN_PARENT_RIGHT, info.positionStyle == MarqueeIndicatorPositionStyle.position_right ? TRUE : 0);
        mIndicatorLayout.removeAllViews();
        // 6 dp dots with 3 dp on each side, so neighbouring dots sit 6 dp apart.
        int size = (int) QCDestinyUtils.dp2px(getContext(), 6);
        for (int i = 0; i < mMarqueeItems.size(); i++) {
            View dotView = new View(getContext());
            GradientDrawable dotDrawable = new GradientDrawable();
            dotDrawable.setShape(GradientDrawable.OVAL);
            // Each dot gets its own GradientDrawable so flushIndicator can recolor one without
            // touching the others.
            dotView.setBackgroundDrawable(dotDrawable);
            LinearLayout.LayoutParams dotLp = new LinearLayout.LayoutParams(size, size);
            dotLp.setMargins(size / 2, 0, size / 2, 0);
            mIndicatorLayout.addView(dotView, dotLp);
        }
        // Colors the new dots right away, since no page change event need follow the rebuild.
        flushIndicator();
        // Needed because onMeasure applies the ratio only once mMarqueeInfo is set.
        requestLayout();

        // 重新计时
        removeCallbacks(mMarqueeRunnable);
        // Restarting means the first automatic flip comes a full interval after new data.
        postDelayed(mMarqueeRunnable, MARQUEE_INTERVAL);
    }

    public void setOnItemSelectedListener(MarqueeItemSelectedListener itemSelectedListener) {
        mItemSelectedListener = itemSelectedListener;
    }

    private void flushIndicator() {
        // Dot i is highlighted when i equals the pager's current item; the cast relies on
        // flushWithData having given every dot a GradientDrawable background.
        for (int i = 0; i < mIndicatorLayout.getChildCount(); i++) {
            ((GradientDrawable) mIndicatorLayout.getChildAt(i).getBackground()).setColor(
                    i == mViewPager.getCurrentItem() ? QCBaseColorConstraints.BASE_COLOR_VIEWPAGER_INDICATOR_SELECTED
                            : QCBaseColorConstraints.BASE_COLOR_VIEWPAGER_INDICATOR_NORMAL);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (null != mMarqueeInfo) {
            // E.g. destWidth 0, spec width 1080 and ratio 2.4 give an exact 1080 by 450 size; a
            // positive destWidth overrides the spec width.
            int width = mMarqueeInfo.destWidth > 0 ? mMarqueeInfo.destWidth : MeasureSpec.getSize(widthMeasureSpec);
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            // The int cast truncates, e.g. 1000 / 2.2 = 454.5... becomes 454.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width / mMarqueeInfo.widthDivHeight), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a repeated attach from leaving two copies of the task posted.
        removeCallbacks(mMarqueeRunnable);
        postDelayed(mMarqueeRunnable, MARQUEE_INTERVAL);
    }

    @Override
    protected void onDetachedFromWindow() {
        // 离开窗口时停止自动翻页
        removeCallbacks(mMarqueeRunnable);
        super.onDetachedFromWindow();
    }

    private class MarqueeAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mMarqueeItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Pages are the ImageViews themselves, as returned from instantiateItem.
            return view == o;
        }

        // 数据刷新时重建所有页面
        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView imageView = new ImageView(getContext());
            // Reads mMarqueeInfo, which flushWithData sets before it notifies the adapter.
            imageView.setScaleType(mMarqueeInfo.scaleType);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is the one captured at creation; every data refresh recreates
                    // the pages, so it stays in step with mMarqueeItems.
                    if (null != mItemSelectedListener) {
                        mItemSelectedListener.onMarqueeItemSelected(mMarqueeItems.get(position), position);
                    }
                }
            });
            Glide.with(getContext()).load(mMarqueeItems.get(position).imgUrl)
                    .placeholder(mMarqueeInfo.loadingDrawable)
                    .error(mMarqueeInfo.FailedDrawable)
                    .into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Pages are created directly in the container, so destroying one only removes that
            // view.
            container.removeView((View) object);
        }
    }
}
