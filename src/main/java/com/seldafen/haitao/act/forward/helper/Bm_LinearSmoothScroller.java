/*
 * A smooth scroller that keeps the default scroll speed but always brings the target item's start
 * edge to the start of the RecyclerView.
 */
package com.seldafen.haitao.act.forward.helper;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearSmoothScroller;

public class Bm_LinearSmoothScroller extends LinearSmoothScroller {

    public Bm_LinearSmoothScroller(Context context) {
        super(context);
    }

    // 返回滑动一个pixel需要多少毫秒，可在这里自定义返回值设置滑动速度
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        return super.calculateSpeedPerPixel(displayMetrics);
    }

    // 返回boxStart - viewStart，滚动后item的顶部与recyclerView的顶部对齐
    @Override
    public int calculateDtToFit(int viewStart, int viewEnd, int boxStart, int boxEnd, int snapPreference) {
        // Example: viewStart 300 and boxStart 0 give -300, which moves the item up 300 pixels to
        // the top; snapPreference is ignored.
        return boxStart - viewStart;
    }
}
