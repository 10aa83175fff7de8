/*
 * A GridLayoutManager whose smooth scroll lines up the target row's top with the top of the list.
 */
package com.seldafen.haitao.tab.mine;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A grid whose smooth scroll brings the target row to the top of the list.
 */
public class TopLayoutManager extends GridLayoutManager {

    public TopLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // SNAP_TO_START aligns the target's top with the list's top, where the default scroller
        // stops as soon as the target comes into view.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
