/*
 * Binds a list of refund steps into recycler rows, each showing the step's reason and time. The
 * row at position 0 gets red text and every later row the normal title colour. setData swaps in a
 * new list and redraws every row at once.
 */
package com.seldafen.haitao.act.order.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.order.model.entity.MOrderFlowOptStatusEntity;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * Refund steps, newest first; the newest is drawn red.
 */
public class RefundAdapter extends CustomRecyclerAdapter {

    /**
     * Held by reference from setData; it stays null until then, and getMyItemCount reads null as
     * zero rows.
     */
    private List<MOrderFlowOptStatusEntity> list;

    public void setData(List<MOrderFlowOptStatusEntity> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        return new CustomViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_refund_step, parent, false));
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, int position) {
        MOrderFlowOptStatusEntity entity = list.get(position);
        View view = holder.itemView;
        TextView tvReason = view.findViewById(R.id.tv_content);
        tvReason.setText(Utils.getString(entity.getReason()));
        // The colour is set on every bind because holders are recycled: a holder that last drew
        // row 0 would otherwise keep its red text. Only position 0 is red, so the caller's list
        // order decides which step stands out. For example, row 0 is red and row 1 uses the title
        // colour.
        tvReason.setTextColor(ContextCompat.getColor(view.getContext(), position == 0 ? R.color.red : R.color.title_text_color));
        ((TextView) view.findViewById(R.id.tv_time)).setText(Utils.getString(entity.getTime()));
    }

    @Override
    public int getMyItemCount() {
        return list == null ? 0 : list.size();
    }
}
