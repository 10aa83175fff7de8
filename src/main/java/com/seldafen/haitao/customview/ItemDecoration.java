/*
 * Adds divider space and drawing to RecyclerView items. One of the setDrawables calls picks the
 * divider and its thickness. getItemOffsets then reserves that thickness after every item but the
 * last, and onDraw paints the divider into the reserved strip: below the item in VERTICAL lists,
 * to its right otherwise. With a GridLayoutManager and a non-VERTICAL orientation the decoration
 * only spaces columns and draws nothing. Until setDrawables is called the divider is null, so
 * items get no offset and nothing is drawn.
 */
package com.seldafen.haitao.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between items. VERTICAL lists get a line under each item but the last, HORIZONTAL ones
 * a line to its right; in a grid, HORIZONTAL spaces the columns evenly.
 */
public class ItemDecoration extends RecyclerView.ItemDecoration {

    private final Context context;
    private final int orientation;
    /**
     * Null until setDrawables runs; size is its thickness in px across the divider line.
     */
    private Drawable divider;
    private int size;

    public ItemDecoration(Context context, int orientation) {
        this.context = context;
        this.orientation = orientation;
    }

    /**
     * Uses the first drawable given, or the theme's list divider when none is.
     */
    public ItemDecoration setDrawables(Drawable... drawables) {
        if (drawables.length > 0) {
            divider = drawables[0];
        } else {
            TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
            divider = a.getDrawable(0);
            a.recycle();
        }
        // Thickness is read from the dimension that crosses the line: height for VERTICAL, width
        // otherwise. A ColorDrawable reports -1 here, so max(intrinsic, 1) keeps the divider at
        // least 1 px.
        int intrinsic = orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
        size = Math.max(intrinsic, 1);
        return this;
    }

    /**
     * A divider of the given thickness in px, filled with the given colour (0 = transparent gap).
     */
    public ItemDecoration setDrawables(int size, int color) {
        this.divider = new ColorDrawable(color);
        this.size = size;
        return this;
    }

    /**
     * False when there is no adapter. Otherwise the child's adapter position is compared with the
     * last index, so a list of 5 items skips position 4.
     */
    private boolean isLast(View view, RecyclerView parent) {
        return parent.getAdapter() != null && parent.getChildAdapterPosition(view) == parent.getAdapter().getItemCount() - 1;
    }

    /**
     * Grid column mode applies only when the orientation is not VERTICAL and the manager is a
     * GridLayoutManager; getItemOffsets and onDraw both branch on it.
     */
    private boolean isGridColumns(RecyclerView parent) {
        return orientation != LinearLayoutManager.VERTICAL && parent.getLayoutManager() instanceof GridLayoutManager;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider != null && isGridColumns(parent)) {
            // Equal gaps between columns while every column keeps the same width.
            int span = ((GridLayoutManager) parent.getLayoutManager()).getSpanCount();
            // Each item is treated as one span wide, so its column is position modulo span count.
            int column = parent.getChildAdapterPosition(view) % span;
            // Example with span 3 and size 30, giving (left, right) per column: column 0 gets (0,
            // 20), column 1 gets (10, 10), column 2 gets (20, 0). Each column gives up 20 px in
            // total, and every gap between neighbours is 30.
            outRect.set(column * size / span, 0, size - (column + 1) * size / span, 0);
        } else if (divider == null || isLast(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size);
        } else {
            outRect.set(0, 0, size, 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null || isGridColumns(parent)) {
            return;
        }
        // onDraw paints beneath the children, into the strips that getItemOffsets reserved.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (isLast(child, parent)) {
                continue;
            }
            if (orientation == LinearLayoutManager.VERTICAL) {
                // Adding the translation keeps the line attached to an item while it is animated.
                int top = child.getBottom() + Math.round(child.getTranslationY());
                divider.setBounds(child.getLeft(), top, child.getRight(), top + size);
            } else {
                int left = child.getRight() + Math.round(child.getTranslationX());
                divider.setBounds(left, child.getTop(), left + size, child.getBottom());
            }
            divider.draw(c);
        }
    }
}
