/*
 * Shows a full-screen introduction as a paged series of drawable images with a circle indicator,
 * and hands control to a subclass when the user reaches the last page or drags left past it.
 * onCreate calls initData before initViews, so a subclass can fill the image list through
 * flushData before the adapter and listeners read it. The page-change listener stores the current
 * page in position. The touch listener reads position to decide whether a leftward drag on the
 * last page should call skipToInit.
 */
package com.lorlavel.qclibrary.activity.introduce;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseActivity;
import com.lorlavel.qclibrary.common.QCBasePageRuler;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

/**
 * 带按钮的介绍窗
 */
public abstract class QCIntroduceImgsActivity extends QCBaseActivity implements QCBasePageRuler {

    protected RelativeLayout mContentView;
    protected ViewPager viewPager;
    protected CirclePageIndicator circlePageIndicator;
    protected Button mSkipBtn;

    private MyPagerAdapter pagerAdapter;
    /**
     * Replaced only by flushData; read by the adapter's page count and by both listeners to find
     * the last index.
     */
    private ArrayList<MyPagerItem> pagerItems;

    /**
     * Page index last reported by onPageScrolled, shared with the touch listener.
     */
    private int position = 0;
    private boolean toSkip = false;
    /**
     * Raw screen X of the most recent ACTION_DOWN seen while on the last page.
     */
    private float startX = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.introduce_main);

        // Must precede initViews so the list the adapter reads is already filled when the adapter
        // is attached.
        initData();
        initViews();
    }

    @Override
    public void initViews() {

        mContentView = (RelativeLayout) findViewById(R.id.introduce_parent);

        viewPager = (ViewPager) findViewById(R.id.introduce_viewPager);

        pagerAdapter = new MyPagerAdapter();
        this.viewPager.setAdapter(this.pagerAdapter);

        this.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled reports the leftmost visible page, so position equals the last
                // index only while the last page is settled or is being dragged further left.
                position = i;
                // Hides the dots on the final page; with 4 images that is index 3.
                if (position == pagerItems.size() - 1) {
                    circlePageIndicator.setVisibility(View.INVISIBLE);
                } else {
                    circlePageIndicator.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Fires on every scroll-state change while on the last page (dragging, settling,
                // idle), so lastPageNow can run more than once.
                if (position == pagerItems.size() - 1) {
                    lastPageNow();
                }
            }
        });

        this.viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches on any other page pass straight through to the ViewPager.
                if (position != pagerItems.size() - 1) {
                    toSkip = false;
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Positive when the finger moved left; on a 1080 px wide screen the
                        // threshold is 216 px, so lifting 300 px left of the down point calls
                        // skipToInit.
                        float movedX = startX - event.getRawX();
                        if (movedX > (QCScreenUtils.getScreenWidth(QCIntroduceImgsActivity.this) / 5)) {
                            skipToInit();
                        }
                }
                // Returning false lets the ViewPager still handle the gesture.
                return false;
            }
        });

        circlePageIndicator = (CirclePageIndicator) mContentView.findViewById(R.id.introduce_indicate);
        circlePageIndicator.setViewPager(viewPager);
        // 10 dp converted to pixels for the current display.
        int padding = (int) QCDestinyUtils.dp2px(this, 10);
        circlePageIndicator.setPadding(padding, padding, padding, padding);

        // now style it
        final float density = getResources().getDisplayMetrics().density;
        circlePageIndicator.setBackgroundColor(0);
        // 4 dp radius in pixels, e.g. 8 px at density 2.
        circlePageIndicator.setRadius(4 * density);
        circlePageIndicator.setPageColor(Color.parseColor("#44ffffff"));
        circlePageIndicator.setFillColor(Color.parseColor("#ff5000"));
        circlePageIndicator.setStrokeColor(0);
        circlePageIndicator.setStrokeWidth(1 * density);
    }

    @Override
    public void initData() {

    }

    @Override
    public void saveData() {

    }

    @Override
    public void flushPage() {

    }

    protected void skipToInit() {
        // 需要重写的对象
    }

    /**
     * One page per resource id, in array order; an empty array yields zero pages.
     */
    public void flushData(int[] imageRes) {
        pagerItems = new ArrayList<>();
        for (int i = 0; i < imageRes.length; i++) {
            pagerItems.add(new MyPagerItem(imageRes[i]));
        }
    }

    protected abstract void lastPageNow();

    private class MyPagerItem {
        int drawableId;

        public MyPagerItem(int drawableId) {
            this.drawableId = drawableId;
        }
    }

    /**
     * Builds a new ImageView per page with the drawable as its background and removes it on
     * destroy; isViewFromObject compares by identity because instantiateItem returns the view
     * itself as the page key.
     */
    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return pagerItems.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(QCIntroduceImgsActivity.this);
            imageView.setBackgroundResource(pagerItems.get(position).drawableId);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

    }

}
