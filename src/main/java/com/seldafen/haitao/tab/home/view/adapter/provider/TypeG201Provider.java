/*
 * Draws the inherited G101 binding in its own g201 layout, with its own price style.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider;

import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.util.PriceHelper;

/**
 * G201 商品 一行两个 (海淘): the cell with the picture on top.
 */
public class TypeG201Provider extends TypeG101Provider {

    @Override
    public int viewType() {
        return AppStyleType.G201.type();
    }

    /**
     * g201_layout must hold every view id that the inherited convert sets.
     */
    @Override
    public int layout() {
        return R.layout.g201_layout;
    }

    /**
     * Uses setG201Price with rmbPrice, the helper that Model129Adapter also uses.
     */
    @Override
    protected CharSequence price(MHomeItemEntity entity) {
        return PriceHelper.INSTANCE.setG201Price(entity.getRmbPrice(), entity.getReservedTitle());
    }
}
