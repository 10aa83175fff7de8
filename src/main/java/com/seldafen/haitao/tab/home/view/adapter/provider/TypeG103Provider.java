/*
 * Draws a G101 goods row whose price line is built from price and coupon instead of rmbPrice.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.util.PriceHelper;

/**
 * G103 商品 一行一个 (国内): the price after coupon.
 */
public class TypeG103Provider extends TypeG101Provider {

    @Override
    public int viewType() {
        return AppStyleType.G103.type();
    }

    /**
     * setG103Price gets the plain price and the coupon. reservedTitle is not used here.
     */
    @Override
    protected CharSequence price(MHomeItemEntity entity) {
        return PriceHelper.INSTANCE.setG103Price(entity.getPrice(), entity.getCoupon());
    }
}
