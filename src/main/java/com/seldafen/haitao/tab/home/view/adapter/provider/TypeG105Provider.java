package com.seldafen.haitao.tab.home.view.adapter.provider;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.util.PriceHelper;

/**
 * G105 商品 一行一个: RMB price after coupon with the struck original price.
 */
public class TypeG105Provider extends TypeG101Provider {

    @Override
    public int viewType() {
        return AppStyleType.G105.type();
    }

    @Override
    protected CharSequence price(MHomeItemEntity entity) {
        // The three-argument setPrice: rmbPrice, then coupon, then reservedTitle for the struck
        // price.
        return PriceHelper.INSTANCE.setPrice(entity.getRmbPrice(), entity.getCoupon(), entity.getReservedTitle());
    }
}
