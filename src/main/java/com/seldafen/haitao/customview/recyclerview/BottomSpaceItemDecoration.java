/*
 * Gives every item the same bottom offset and nothing else, so even the last item has space below
 * it.
 */
package com.seldafen.haitao.customview.recyclerview;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Leaves the given space (px) under every item.
 */
public class BottomSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;

    public BottomSpaceItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Overwrites all four sides on each call. A space of 0 leaves items flush.
        outRect.set(0, 0, 0, space);
    }
}
