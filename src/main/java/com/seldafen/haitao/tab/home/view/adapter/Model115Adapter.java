/*
 * Binds MHomeItemEntity rows into home_dynamic_moudle_item_view: two Glide images, a title, a
 * subtitle, an optional subtitle color and an optional corner-mark label. Images load through the
 * application context rather than the view's.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

public class Model115Adapter extends BaseQuickAdapter {
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object o) {
        // The adapter is raw, so every element must be an MHomeItemEntity for this cast to
        // succeed.
        fillItem(helper, (MHomeItemEntity) o);
    }

    public Model115Adapter() {
        super(R.layout.home_dynamic_moudle_item_view);
    }

    protected void fillItem(@NonNull BaseViewHolder helper, MHomeItemEntity item) {
        Glide.with(AppGlobal.getAppContext())
                .load(item.getImageUrl())
                .error(R.mipmap.ic_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_1));
        Glide.with(AppGlobal.getAppContext())
                .load(item.getSubImageUrl())
                .error(R.mipmap.ic_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.img_2));
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()));
        helper.setText(R.id.tv_subtitle, Utils.getString(item.getSubtitle()));
        TextView tagRight = helper.getView(R.id.tv_discount);
        // The background field colors the subtitle text, not a background; a value without "#"
        // gets one prefixed, so "ff3300" becomes "#ff3300". A string Color.parseColor cannot read
        // throws IllegalArgumentException, and an empty value leaves the subtitle color as it was.
        String bgColor = item.getBackground();
        if (!Utils.isNull(bgColor)) {
            if (!bgColor.contains("#")) {
                bgColor = "#" + item.getBackground();
            }
            helper.setTextColor(R.id.tv_subtitle, Color.parseColor(bgColor));
        }
        // An empty corner mark hides the label with GONE, so it takes no space.
        if (!Utils.isNull(item.getCornerMark())) {
            tagRight.setVisibility(View.VISIBLE);
            tagRight.setText(item.getCornerMark());
            // As with background, a mark without a color keeps the label's background.
            String color = item.getCornerMarkColor();
            if (!Utils.isNull(color)) {
                if (!color.contains("#")) {
                    color = "#" + item.getCornerMarkColor();
                }
                // Color handling matches the subtitle's; the label gets a rounded shape with a 2.0
                // radius in that color.
                tagRight.setBackground(AppConfig.getRoundShape(2.0f, Color.parseColor(color)));
            }
        } else {
            tagRight.setVisibility(View.GONE);
        }
    }
}
