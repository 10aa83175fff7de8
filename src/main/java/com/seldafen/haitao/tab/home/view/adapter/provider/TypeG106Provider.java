/*
 * Draws a G101 goods row whose price line is built from the plain price field.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.util.PriceHelper;

/**
 * G106 商品 一行一个: the price with the struck original price.
 */
public class TypeG106Provider extends TypeG101Provider {

    @Override
    public int viewType() {
        return AppStyleType.G106.type();
    }

    /**
     * Uses the same helper and reservedTitle as G101. Only the field differs: price instead of
     * rmbPrice.
     */
    @Override
    protected CharSequence price(MHomeItemEntity entity) {
        return PriceHelper.INSTANCE.setG101Price(entity.getPrice(), entity.getReservedTitle());
    }
}
