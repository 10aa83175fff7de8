/*
 * Adapter base that wraps the subclass's items with an optional header at position 0 and an
 * optional footer at the last position. getItemViewType, onCreateViewHolder and onBindViewHolder
 * recognise the two reserved view types. They forward every other position, shifted back by the
 * header count, to the abstract My methods. Setting either view refreshes the whole list.
 */
package com.seldafen.haitao.customview.recyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Adapter with an optional header and footer view around the subclass's own items; subclasses
 * work with item positions that do not count the header.
 */
public abstract class CustomRecyclerAdapter extends RecyclerView.Adapter<CustomViewHolder> {

    /**
     * Reserved view types at the bottom of the int range. View types returned by getMyItemViewType
     * must not use these two values.
     */
    private static final int TYPE_HEADER = Integer.MIN_VALUE;
    private static final int TYPE_FOOTER = Integer.MIN_VALUE + 1;

    private View headerView;
    private View footerView;

    public abstract CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindMyViewHolder(CustomViewHolder holder, int position);

    public abstract int getMyItemCount();

    /**
     * Default of one item type. position here already excludes the header.
     */
    public int getMyItemViewType(int position) {
        return 0;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        notifyDataSetChanged();
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
        notifyDataSetChanged();
    }

    /**
     * Returns 0 or 1, the offset between adapter positions and subclass positions.
     */
    private int headerCount() {
        return headerView == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // For example, a header, 5 items and a footer give 7: the header at 0, the items at 1 to 5
        // and the footer at 6.
        return headerCount() + getMyItemCount() + (footerView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (headerView != null && position == 0) {
            return TYPE_HEADER;
        }
        // Checked after the header. With no subclass items and both views set, the header takes
        // position 0 and the footer position 1.
        if (footerView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return getMyItemViewType(position - headerCount());
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Header and footer holders wrap the same View instance that was set; no new view is
            // inflated for them.
            return new CustomViewHolder(headerView);
        }
        if (viewType == TYPE_FOOTER) {
            return new CustomViewHolder(footerView);
        }
        return onCreateMyViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder holder, int position) {
        // Uses the holder's type rather than its position, so header and footer are never passed
        // to onBindMyViewHolder.
        int type = holder.getItemViewType();
        if (type != TYPE_HEADER && type != TYPE_FOOTER) {
            onBindMyViewHolder(holder, position - headerCount());
        }
    }

    @Override
    public void onViewAttachedToWindow(@NonNull CustomViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Header and footer span every column of a staggered grid.
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        int type = holder.getItemViewType();
        // Only takes effect under a staggered grid layout manager; the layout params of other
        // managers are left unchanged.
        if (lp instanceof StaggeredGridLayoutManager.LayoutParams && (type == TYPE_HEADER || type == TYPE_FOOTER)) {
            ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
        }
    }
}
