/*
 * Shows a full-screen ViewPager with one page per image resource and a circle indicator bound to
 * it, and calls skipToInit when the user swipes left far enough on the last page. flushData
 * supplies the array that both the adapter and the touch listener read. The page-change listener
 * keeps position current. The touch listener uses position to act only on the last page: it takes
 * the raw X on ACTION_DOWN and compares it on ACTION_UP. It always returns false, so the ViewPager
 * still scrolls normally.
 */
package com.lorlavel.qclibrary.activity.introduce;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseColorConstraints;
import com.lorlavel.qclibrary.common.QCBaseFragment;
import com.lorlavel.qclibrary.utils.QCScreenUtils;
import com.viewpagerindicator.CirclePageIndicator;

/**
 * 介绍页（Fragment版）：整页的引导图片加页码指示器，在最后一页继续左滑时调用skipToInit()
 */
public abstract class QCIntroduceImgsFragment extends QCBaseFragment {

    /**
     * Empty by default. With no flushData call the pager has no pages and the last index is -1,
     * which no page index matches.
     */
    private int[] mImageRes = new int[0];

    /**
     * Starts at 0, matching the page the pager shows first.
     */
    private int position = 0;
    private float startX = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContentView = LayoutInflater.from(mActivity).inflate(R.layout.introduce_main, null);

        ViewPager viewPager = (ViewPager) mContentView.findViewById(R.id.introduce_viewPager);
        viewPager.setAdapter(new MyPagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int i) {
                position = i;
            }
        });
        viewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 只在最后一页判断：向左滑过屏幕宽度的1/5时离开
                if (position != mImageRes.length - 1) {
                    return false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        startX = event.getRawX();
                        break;

                    case MotionEvent.ACTION_UP:
                        // The width is divided as an int. On a 1080 px wide screen the threshold
                        // is 216, so a press at 900 and a release at 600 (300 px to the left)
                        // calls skipToInit.
                        if (startX - event.getRawX() > QCScreenUtils.getScreenWidth(mActivity) / 5) {
                            skipToInit();
                        }
                }
                return false;
            }
        });

        CirclePageIndicator circlePageIndicator = (CirclePageIndicator) mContentView.findViewById(R.id.introduce_indicate);
        circlePageIndicator.setViewPager(viewPager);
        circlePageIndicator.setFillColor(QCBaseColorConstraints.BASE_COLOR_ACTIONBAR_BG);
        return mContentView;
    }

    /**
     * 设置图片，在视图创建之前调用
     */
    public void flushData(int[] imageRes) {
        mImageRes = imageRes;
    }

    /**
     * Does nothing by default. It runs on every qualifying release, so an override may be called
     * more than once.
     */
    protected void skipToInit() {
        // 需要重写的对象
    }

    private class MyPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImageRes.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(mActivity);
            // Set as the background rather than the image source, so the drawable is stretched to
            // the page's full size.
            imageView.setBackgroundResource(mImageRes[position]);
            container.addView(imageView);
            // The page object is the view itself; isViewFromObject checks it by identity and
            // destroyItem removes it.
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
