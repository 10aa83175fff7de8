/*
 * Draws a horizontally centred row of dots sized in dp. setViewPager reads the page count and
 * current page once, then a page-change listener moves the highlight and redraws. The count is
 * read only in setViewPager, so a change in the adapter's size shows only after setViewPager is
 * called again, as CVBanner does in setData.
 */
package com.seldafen.haitao.customview.banner;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Row of dots, one per page of a ViewPager, with the current page's dot highlighted.
 */
public class IndicatorView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * radius is 3 dp and margin starts at 4 dp, both converted to px with the display density.
     */
    private final float radius;
    private int margin;
    private int count;
    private int current;
    private ViewPager viewPager;
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            current = position;
            invalidate();
        }
    };

    public IndicatorView(Context context) {
        this(context, null);
    }

    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        radius = 3 * density;
        margin = (int) (4 * density);
    }

    /** Gap between two dots, in px. */
    public void setMargin(int margin) {
        this.margin = margin;
        requestLayout();
    }

    public void setViewPager(ViewPager viewPager) {
        // The listener is removed from the previous pager first, so only the current pager moves
        // the highlight.
        if (this.viewPager != null) {
            this.viewPager.removeOnPageChangeListener(pageListener);
        }
        this.viewPager = viewPager;
        viewPager.addOnPageChangeListener(pageListener);
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
        current = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example with 3 dots at density 2: radius 6 and margin 8 give 3 × 12 + 2 × 8 = 52 px wide
        // and 12 px tall, plus padding. With 0 dots only the padding is left.
        int width = (int) (count * 2 * radius) + Math.max(count - 1, 0) * margin + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float total = count * 2 * radius + Math.max(count - 1, 0) * margin;
        // Centres the whole row in the view; x starts at the first dot's centre and moves one
        // diameter plus margin per dot.
        float x = (getWidth() - total) / 2 + radius;
        float y = getHeight() / 2f;
        for (int i = 0; i < count; i++) {
            paint.setColor(i == current ? Color.parseColor("#FF4F4F") : Color.parseColor("#DDDDDD"));
            canvas.drawCircle(x, y, radius, paint);
            x += 2 * radius + margin;
        }
    }
}
