/*
 * Feeds inventory rows to a RecyclerView through CustomRecyclerAdapter's onCreateMyViewHolder,
 * onBindMyViewHolder and getMyItemCount hooks. setData swaps in the list and redraws every row.
 * Each bind fills a row from dataList and attaches a listener that passes the bound position to
 * the caller's ItemClickListener. The caller looks the item up in its own list.
 */
package com.seldafen.haitao.act.forward.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * Rows of the inventory list: image, title, subtitle and price; a tap reports the row position.
 */
public class InventoryAdapter extends CustomRecyclerAdapter {

    /**
     * Holds the caller's list by reference, so later changes made to that list appear only after
     * setData or another notify call.
     */
    private List<MHomeItemEntity> dataList;
    /**
     * Optional; when none is set, row taps are ignored.
     */
    private ItemClickListener itemClickListener;

    /**
     * Receives only the position, not the entity, so the caller must keep the same list it passed
     * to setData.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<MHomeItemEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.inventory_item, parent, false));
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        MHomeItemEntity entity = dataList.get(position);
        viewHolder.tvTitle.setText(Utils.getString(entity.getTitle()));
        viewHolder.tvSubtitle.setText(Utils.getString(entity.getSubtitle()));
        viewHolder.tvPrice.setText(Utils.getString(entity.getRmbPrice()));
        // Uses image and falls back to imageUrl when Utils.isNull reports image as missing.
        HttpUtil.getImage(Utils.isNull(entity.getImage()) ? entity.getImageUrl() : entity.getImage(), viewHolder.ivImg, 0);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured at bind time; it stays accurate as long as the
                // list only changes through setData, which rebinds every row.
                if (itemClickListener != null) itemClickListener.onItemClick(position);
            }
        });
    }

    @Override
    public int getMyItemCount() {
        // A null list counts as empty, so the adapter can be attached before any data arrives.
        return dataList == null ? 0 : dataList.size();
    }

    /**
     * Looks up the four views of inventory_item once when the holder is created, so binding only
     * sets their content.
     */
    static class ViewHolder extends CustomViewHolder {
        private ImageView ivImg;
        private TextView tvTitle;
        private TextView tvSubtitle;
        private TextView tvPrice;

        ViewHolder(View view) {
            super(view);
            ivImg = view.findViewById(R.id.iv_img);
            tvTitle = view.findViewById(com.seldafen.haowuquanshu.R.id.tv_title);
            tvSubtitle = view.findViewById(R.id.tv_subtitle);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
