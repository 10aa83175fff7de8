/*
 * Grid adapter for icon entries: each cell shows an item's title and image and, on tap, logs an
 * analytics event and forwards to the item's target through SecondForwardHelper. Which event is
 * logged depends on type: with type 1 the cell position picks from mEventIds, otherwise one fixed
 * event is used. setData replaces the backing list and redraws the grid.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.customview.CustomTextView;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;

import java.util.ArrayList;
import java.util.List;

public class IconGridAdapter extends BaseAdapter {
    /**
     * Final and created in the constructor; setData refills it in place rather than swapping the
     * reference.
     */
    private final List<MHomeItemEntity> mDataList;
    private int type;

    public void setType(int type) {
        this.type = type;
    }

    public IconGridAdapter() {
        mDataList = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        // View recycling: a new row is inflated and its holder stored in the tag only when
        // convertView is null, otherwise the saved holder is reused.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_type_icon_item_view, null);
            holder = new ItemViewHolder(convertView, imageSize);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        holder.nameView.setCustomText(mDataList.get(position).getTitle());
        HttpUtil.getImage(mDataList.get(position).getImageUrl(), holder.icon, 0);
        // The listener is set again on every bind, so a recycled view acts on the position it
        // currently shows.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == 1) {
                    // Positions 0 to 9 each have their own event, e.g. position 3 logs P001_83;
                    // position 10 and beyond fall back to P001_89, the same as position 9.
                    if (position < mEventIds.length) {
                        AppGlobal.getInstance().mobOnEvent(mEventIds[position]);
                    } else {
                        AppGlobal.getInstance().mobOnEvent(STEventIDs.P001_89);
                    }
                } else {
                    AppGlobal.getInstance().mobOnEvent(STEventIDs.P041_01);
                }
                SecondForwardHelper.forward(v.getContext(),
                        mDataList.get(position).getForwardWeb(),
                        mDataList.get(position).getForwardUrl(),
                        mDataList.get(position).getShare());
            }
        });
        return convertView;
    }

    private STEventIDs[] mEventIds;

    {
        // Instance initializer: it runs before the constructor body, as does the imageSize
        // initializer below, so both are ready before any getView call.
        mEventIds = new STEventIDs[]{
                STEventIDs.P001_80,
                STEventIDs.P001_81,
                STEventIDs.P001_82,
                STEventIDs.P001_83,
                STEventIDs.P001_84,
                STEventIDs.P001_85,
                STEventIDs.P001_86,
                STEventIDs.P001_87,
                STEventIDs.P001_88,
                STEventIDs.P001_89,
        };
    }

    /**
     * Icon edge length in pixels, passed to each new ItemViewHolder.
     */
    private int imageSize = AppConfig.dp2px(60);

    @SuppressLint("NotifyDataSetChanged")
    public void setData(List<MHomeItemEntity> list) {
        // Null or empty input leaves the grid empty rather than keeping the old items.
        mDataList.clear();
        if (list != null && !list.isEmpty()) {
            mDataList.addAll(list);
        }
        notifyDataSetChanged();
    }

    private static class ItemViewHolder {
        private View rootView;
        private CustomTextView nameView;
        private ImageView icon;

        private ItemViewHolder(View rootView, int imageSize) {
            this.rootView = rootView;
            this.icon = rootView.findViewById(R.id.icon);
            // A zero size keeps the inflated layout's own dimensions.
            if (imageSize != 0) {
                ViewGroup.LayoutParams layoutParams = icon.getLayoutParams();
                layoutParams.width = imageSize;
                layoutParams.height = AppConfig.dp2px(81);
                ViewGroup.LayoutParams squareParams = this.icon.getLayoutParams();
                squareParams.width = imageSize;
                squareParams.height = imageSize;
            }
            this.nameView = rootView.findViewById(R.id.name);
        }
    }
}
