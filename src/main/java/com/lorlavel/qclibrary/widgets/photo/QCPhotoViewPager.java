/*
 * Full-screen white popup that pages through images given as strings, with pinch zoom on each page
 * and a close button that dismisses it. Callers fill it through flushData, which swaps the list
 * the adapter reads and moves to a starting page. The adapter builds one ImageView per page, loads
 * it with Glide and refreshes that page's zoom attacher once the image arrives.
 */
package com.lorlavel.qclibrary.widgets.photo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.lorlavel.qclibrary.R;
import com.lorlavel.qclibrary.common.QCBaseResourceConstraints;
import com.lorlavel.qclibrary.utils.QCDestinyUtils;
import com.lorlavel.qclibrary.utils.QCScreenUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoViewAttacher;

public class QCPhotoViewPager extends PopupWindow {

    private Context mContext;

    protected ViewPager mViewPager;
    protected ImageButton closeBtn;
    protected ProductImgAdapter productImgAdapter;
    /**
     * Set to an empty list in init, so the pager has zero pages until flushData is called.
     */
    protected List<String> productImgs = null;

    public QCPhotoViewPager(Context context) {
        super(context);
        init(context);
    }

    public QCPhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        productImgs = new ArrayList<>();

        mContext = context;

        // Focusable lets the popup receive key events, such as back to dismiss it.
        setFocusable(true);

        setOutsideTouchable(true);
        setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
        setWidth(LinearLayout.LayoutParams.MATCH_PARENT);

        // Gives the popup an opaque white background behind the pages.
        ColorDrawable colorDrawable = new ColorDrawable(Color.WHITE);
        setBackgroundDrawable(colorDrawable);

        View contentView = LayoutInflater.from(mContext).inflate(R.layout
                .common_photo_viewpager_main, null);
        mViewPager = (ViewPager) contentView.findViewById(R.id.photo_viewpager_id);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);    //设置滑动到顶部或底部时，不显示边缘的蓝色或者阴影
        // The adapter reads productImgs on every call, so a list swapped in by flushData takes
        // effect after notifyDataSetChanged.
        productImgAdapter = new ProductImgAdapter();
        mViewPager.setAdapter(productImgAdapter);

        closeBtn = (ImageButton) contentView.findViewById(R.id.photo_viewpager_close);
        closeBtn.setImageResource(QCBaseResourceConstraints.QC_WIDGETS_PHOTOVIEW_CLOSE);
        // The extra top padding of the status bar height keeps the button below the status bar.
        closeBtn.setPadding((int)QCDestinyUtils.dp2px(mContext, 20), (int)QCDestinyUtils.dp2px(mContext, 20) + QCScreenUtils.getStatusHeight(mContext), 0, 0);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        setContentView(contentView);
    }

    public void flushData(List<String> newImgs, int defaultIndex) {
        // The caller's list is kept by reference, so the adapter reads it directly from now on.
        productImgs = newImgs;
        productImgAdapter.notifyDataSetChanged();

        // ViewPager clamps an out-of-range defaultIndex to the valid pages, and the move is
        // animated.
        mViewPager.setCurrentItem(defaultIndex, true);
    }

    private class ProductImgAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return productImgs.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its ImageView itself, as returned by instantiateItem.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final ImageView imageView = new ImageView(mContext);
            container.addView(imageView, new RelativeLayout.LayoutParams(RelativeLayout
                    .LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });

            // The attacher is attached before loading; once Glide sets the drawable, update()
            // makes it recompute zoom bounds for the new image.
            final PhotoViewAttacher attacher = new PhotoViewAttacher(imageView);
            Glide.with(mContext).load(productImgs.get(position)).into(new GlideDrawableImageViewTarget(imageView) {
                @Override
                public void onResourceReady(GlideDrawable resource, GlideAnimation<? super
                        GlideDrawable> glideAnimation) {
                    super.onResourceReady(resource, glideAnimation);
                    imageView.setImageDrawable(resource);

                    attacher.update();
                }
            });
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page view that instantiateItem added, since the view is its own key
            // object.
            container.removeView((View) object);
        }
    }
}
