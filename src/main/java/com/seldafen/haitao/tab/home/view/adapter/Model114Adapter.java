/*
 * Binds MHomeItemEntity rows into the home_brand_sale_item_view layout with a title, sale text and
 * an image loaded by Glide.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

public class Model114Adapter extends BaseQuickAdapter {
    @Override
    protected void convert(@NonNull BaseViewHolder helper, Object o) {
        // The adapter is raw, so every data element must be an MHomeItemEntity or this cast throws
        // ClassCastException.
        fillItem(helper, (MHomeItemEntity) o);
    }

    public Model114Adapter() {
        super(R.layout.home_brand_sale_item_view);
    }

    protected void fillItem(@NonNull BaseViewHolder helper, MHomeItemEntity item) {
        // Each cell takes a third of the screen width, e.g. 1080 px gives 360 px, so three cells
        // fit across.
        helper.itemView.getLayoutParams().width = AppConfig.getWidth() / 3;
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()));
        helper.setText(R.id.tv_sale, Utils.getString(item.getSubtitle()));
        // Failed loads show ic_default; DiskCacheStrategy.SOURCE keeps the downloaded original in
        // the disk cache.
        Glide.with(mContext)
                .load(item.getImageUrl())
                .error(R.mipmap.ic_default)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into((ImageView) helper.getView(R.id.iv_img));
    }
}
