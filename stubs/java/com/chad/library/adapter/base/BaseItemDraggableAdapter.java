// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (not served): only the members this app calls.
package com.chad.library.adapter.base;

import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

/** Items can be dragged by their toggle view; a move reorders the data list in place. */
public abstract class BaseItemDraggableAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    private ItemTouchHelper mItemTouchHelper;
    private int mToggleViewId;
    private boolean mDragOnLongPress;

    public BaseItemDraggableAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    public void enableDragItem(ItemTouchHelper itemTouchHelper, int toggleViewId, boolean dragOnLongPress) {
        mItemTouchHelper = itemTouchHelper;
        mToggleViewId = toggleViewId;
        mDragOnLongPress = dragOnLongPress;
    }

    @Override
    public void onBindViewHolder(final K holder, int position) {
        super.onBindViewHolder(holder, position);
        if (mItemTouchHelper == null || mToggleViewId == 0 || isFixedViewType(holder.getItemViewType())) return;
        View toggleView = holder.getView(mToggleViewId);
        if (toggleView == null) return;
        if (mDragOnLongPress) {
            toggleView.setOnLongClickListener(v -> {
                mItemTouchHelper.startDrag(holder);
                return true;
            });
        } else {
            toggleView.setOnTouchListener((v, event) -> {
                if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return false;
                mItemTouchHelper.startDrag(holder);
                return true;
            });
        }
    }

    public void onItemDragMoving(RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        int from = source.getAdapterPosition() - getHeaderLayoutCount();
        int to = target.getAdapterPosition() - getHeaderLayoutCount();
        // The library swaps and notifies only when both from and to lie inside the data list; this
        // stub does both without that check.
        if (from < to) {
            for (int i = from; i < to; i++) Collections.swap(mData, i, i + 1);
        } else {
            for (int i = from; i > to; i--) Collections.swap(mData, i, i - 1);
        }
        notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
    }
}
