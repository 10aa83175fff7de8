/*
 * A linear layout manager whose smooth scrolling uses Bm_LinearSmoothScroller, so a scrolled-to
 * item ends with its start edge at the start of the list, not at whichever edge first makes it
 * visible.
 */
package com.seldafen.haitao.act.forward.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class Bm_LinearLayoutManager extends LinearLayoutManager {

    public Bm_LinearLayoutManager(Context context) {
        super(context);
    }

    public Bm_LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public Bm_LinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call, from the RecyclerView's own context.
        Bm_LinearSmoothScroller scroller = new Bm_LinearSmoothScroller(recyclerView.getContext());
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }


}
