/*
 * Draws a goods cell with its own layout and binding, inheriting only the tap handler from G101.
 * The hasDiscount flag is fixed at construction and decides whether a missing coupon badge keeps
 * its space.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider;

import android.graphics.Color;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.util.AddTagUtil;
import com.seldafen.haitao.util.PriceHelper;

/**
 * G203 商品 一行两个 (国内), the cell of G203Adapter: picture, platform, labelled title, price after
 * coupon, month sales and the coupon badge. hasDiscount keeps the space of a missing badge.
 */
public class TypeG203Provider extends TypeG101Provider {
    /**
     * Final, so it is set once per provider. Model122Adapter passes true.
     */
    private final boolean hasDiscount;

    public TypeG203Provider(boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
    }

    @Override
    public int viewType() {
        return AppStyleType.G203.type();
    }

    @Override
    public int layout() {
        return R.layout.g203_layout;
    }

    /**
     * Replaces the whole G101 binding, so price() is not called here.
     */
    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity entity, int position) {
        // Glide loads both pictures and shows ic_default on error. The logo is loaded even when it
        // is null, but its view is hidden below in that case.
        Glide.with(mContext).load(entity.getImage()).error(R.mipmap.ic_default).crossFade()
                .into((ImageView) helper.getView(R.id.iv_product_image));
        Glide.with(mContext).load(entity.getPlatformLogo()).error(R.mipmap.ic_default).crossFade()
                .into((ImageView) helper.getView(R.id.iv_logo));
        int red = Color.parseColor("#f5303f");
        // The price comes from price and coupon via setG203Price. The badge text gets "元" even
        // when the coupon is null, but the badge box is then hidden below.
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, AddTagUtil.getInlandTitle(mContext, entity.getTitle(),
                        entity.getLabel(), red, AppConfig.getRoundRimShape(3f, red)))
                .setText(R.id.tv_price, PriceHelper.INSTANCE.setG203Price(entity.getPrice(), entity.getCoupon()))
                .setText(R.id.tv_platform, entity.getPlatformName())
                .setGone(R.id.tv_platform, entity.getPlatformName() != null)
                .setGone(R.id.iv_logo, entity.getPlatformLogo() != null)
                .setText(R.id.tv_sell, "月售" + entity.getMonthSales())
                .setGone(R.id.tv_sell, entity.getMonthSales() != null)
                .setText(R.id.tv_discount, entity.getCoupon() + "元");
        // setVisible(false) gives INVISIBLE and keeps the space; setGone(false) gives GONE and
        // frees it. With coupon "5", both forms show "5元".
        if (hasDiscount) helper.setVisible(R.id.ll_discount, entity.getCoupon() != null);
        else helper.setGone(R.id.ll_discount, entity.getCoupon() != null);
        // Each bind sets a gradient, radius 9, from a lighter red to the shared red.
        helper.getView(R.id.ll_discount).setBackground(AppConfig.getGradientDrawable(9f,
                new int[]{Color.parseColor("#ff515d"), red}));
    }
}
