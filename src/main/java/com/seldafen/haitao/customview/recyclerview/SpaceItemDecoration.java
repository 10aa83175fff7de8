/*
 * Computes each item's offsets from its column (span) index, read from grid or staggered-grid
 * layout params; a plain list counts as column 0 of 1. orientation must match the layout's. With
 * VERTICAL the split goes on left and right and space goes below; with anything else the split
 * goes on top and bottom and space goes on the right.
 */
package com.seldafen.haitao.customview.recyclerview;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Even spacing (px) around the items of a list or grid. With hasHeader, the first item (a
 * full-width header) gets none.
 */
public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final boolean hasHeader;
    private final int orientation;
    private final int space;

    public SpaceItemDecoration(boolean hasHeader, int orientation, int space) {
        this.hasHeader = hasHeader;
        this.orientation = orientation;
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Assumes that the header, when present, is at adapter position 0.
        if (hasHeader && parent.getChildAdapterPosition(view) == 0) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = 1;
        int spanIndex = 0;
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
            // The cast assumes the layout manager matches the type of the layout params.
            spanCount = ((StaggeredGridLayoutManager) parent.getLayoutManager()).getSpanCount();
            spanIndex = ((StaggeredGridLayoutManager.LayoutParams) lp).getSpanIndex();
        } else if (lp instanceof GridLayoutManager.LayoutParams) {
            spanCount = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            spanIndex = ((GridLayoutManager.LayoutParams) lp).getSpanIndex();
        }
        // Outer edges get the full space and inner gaps are split, so every gap equals space.
        int start = space - spanIndex * space / spanCount;
        // For example, with 3 columns and space 30, column 0 gets 30 and 10, column 1 gets 20 and
        // 20, and column 2 gets 10 and 30, so each outer edge and each gap is 30. Integer division
        // can make the split uneven when space is not a multiple of the column count.
        int end = (spanIndex + 1) * space / spanCount;
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(start, 0, end, space);
        } else {
            // Horizontal lists put the same split on top and bottom, with space after each item on
            // the right.
            outRect.set(0, start, space, end);
        }
    }
}
