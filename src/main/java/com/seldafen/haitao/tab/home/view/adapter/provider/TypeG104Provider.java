/*
 * Draws a G101 goods row whose price line uses the general PriceHelper.setPrice form.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.util.PriceHelper;

/**
 * G104 商品 一行一个: the price after coupon, small.
 */
public class TypeG104Provider extends TypeG101Provider {

    @Override
    public int viewType() {
        return AppStyleType.G104.type();
    }

    /**
     * Uses the two-argument setPrice with price and coupon. G105 calls a three-argument form of
     * the same name.
     */
    @Override
    protected CharSequence price(MHomeItemEntity entity) {
        return PriceHelper.INSTANCE.setPrice(entity.getPrice(), entity.getCoupon());
    }
}
