/*
 * Feeds product cards to a RecyclerView through CustomRecyclerAdapter's onCreateMyViewHolder,
 * onBindMyViewHolder and getMyItemCount hooks. setData swaps in the list and redraws every row.
 * Each bind fills a card from dataList and attaches a listener that passes the bound position to
 * the caller's IDiscoveryItemClickListener. The caller has to map that position back to an item in
 * its own list.
 */
package com.seldafen.haitao.act.common.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.customview.recyclerview.CustomRecyclerAdapter;
import com.seldafen.haitao.customview.recyclerview.CustomViewHolder;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.category.listener.IDiscoveryItemClickListener;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * Two-column product cards (image, title, platform, price); a tap reports the data position.
 */
public class GridProductAdapter extends CustomRecyclerAdapter {

    /**
     * Holds the caller's list by reference, so later changes made to that list appear only after
     * setData or another notify call.
     */
    private List<MHomeItemEntity> dataList;
    /**
     * Optional; when none is set, taps on cards are ignored.
     */
    private IDiscoveryItemClickListener itemClickListener;

    public void setItemClickListener(IDiscoveryItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setData(List<MHomeItemEntity> dataList) {
        this.dataList = dataList;
        notifyDataSetChanged();
    }

    @Override
    public CustomViewHolder onCreateMyViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_product_item, parent, false));
    }

    @Override
    public void onBindMyViewHolder(CustomViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        // The position is used directly as an index into dataList, matching the count
        // getMyItemCount reports.
        MHomeItemEntity entity = dataList.get(position);
        viewHolder.tvTitle.setText(Utils.getString(entity.getTitle()));
        viewHolder.tvPlatform.setText(Utils.getString(entity.getPlatformName()));
        viewHolder.tvPrice.setText(Utils.getString(entity.getRmbPrice()));
        // Uses image and falls back to imageUrl when Utils.isNull reports image as missing.
        HttpUtil.getImage(Utils.isNull(entity.getImage()) ? entity.getImageUrl() : entity.getImage(), viewHolder.ivImage, 0);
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
     * Looks up the four views of grid_product_item once when the holder is created, so binding
     * only sets their content.
     */
    static class ViewHolder extends CustomViewHolder {
        private ImageView ivImage;
        private TextView tvTitle;
        private TextView tvPlatform;
        private TextView tvPrice;

        ViewHolder(View view) {
            super(view);
            ivImage = view.findViewById(R.id.iv_product_image);
            tvTitle = view.findViewById(com.seldafen.haowuquanshu.R.id.tv_title);
            tvPlatform = view.findViewById(R.id.tv_platform);
            tvPrice = view.findViewById(R.id.tv_price);
        }
    }
}
