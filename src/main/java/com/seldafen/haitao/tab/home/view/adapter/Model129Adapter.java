/*
 * Binds a flat list of goods rows from one layout, with no view types. The constructor installs
 * the tap handler once, and convert fills the picture, title, subtitle and price of each row.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.PriceHelper;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * Goods rows of module 129 and of the 99960 footer: picture, title, subtitle and price; a tap opens
 * the goods.
 */
public class Model129Adapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

    public Model129Adapter(List<MHomeItemEntity> data) {
        super(R.layout.model_129_item, data);
        // The item is looked up at tap time, so it follows the current data. getItem gives null
        // for a position outside the list, and the tap then does nothing.
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MHomeItemEntity item = getItem(position);
                if (item != null) {
                    SecondForwardHelper.forward(view.getContext(), item.getForwardWeb(), item.getForwardUrl(), item.getShare());
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
        // Reads imageUrl, not image as the G cells do. ic_default is passed as the fallback
        // picture.
        HttpUtil.getImage(item.getImageUrl(), helper.getView(R.id.iv_product_image), R.mipmap.ic_default);
        // The price comes from the same helper the G201 cell uses, fed with rmbPrice and
        // reservedTitle.
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, item.getTitle())
                .setText(R.id.tv_subtitle, Utils.getString(item.getSubtitle()))
                .setText(R.id.tv_price, PriceHelper.INSTANCE.setG201Price(item.getRmbPrice(), item.getReservedTitle()));
    }
}
