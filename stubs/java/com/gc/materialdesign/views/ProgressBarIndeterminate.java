/*
 * Stand-in for MaterialDesign's ProgressBarIndeterminate (com.github.navasmdc:MaterialDesign), not
 * the library's code: a thin bar whose segment runs left to right while the view is visible;
 * setBackgroundColor sets the bar colour.
 */
package com.gc.materialdesign.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class ProgressBarIndeterminate extends View {

    private static final long PERIOD = 1500;

    private Paint mPaint = new Paint();
    private int mColor = Color.parseColor("#3ab456");

    public ProgressBarIndeterminate(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** 设置进度条颜色（轨道为同色半透明） */
    @Override
    public void setBackgroundColor(int color) {
        mColor = color;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 未指定高度时取 4dp
        int height = (int) (4 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        mPaint.setColor(mColor);
        mPaint.setAlpha(Color.alpha(mColor) / 3);
        canvas.drawRect(0, 0, width, getHeight(), mPaint);
        // 宽度三分之一的色块从左边外侧走到右边外侧
        float fraction = (SystemClock.uptimeMillis() % PERIOD) / (float) PERIOD;
        float left = -width / 3f + fraction * width * 4 / 3f;
        mPaint.setAlpha(Color.alpha(mColor));
        canvas.drawRect(left, 0, left + width / 3f, getHeight(), mPaint);
        if (getVisibility() == VISIBLE) {
            postInvalidateDelayed(16);
        }
    }
}
