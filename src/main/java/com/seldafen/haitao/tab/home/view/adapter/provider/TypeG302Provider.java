/*
 * Draws a three-per-row domestic goods cell with its own layout and binding. It inherits
 * hasDiscount and its builder from G301 and the tap handler from G101.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.util.PriceHelper;

/**
 * G302 商品 一行三个 (国内), the cell of G302Adapter: picture, title, price after coupon and the
 * coupon badge; hasDiscount as for G301.
 */
public class TypeG302Provider extends TypeG301Provider {

    @Override
    public int viewType() {
        return AppStyleType.G302.type();
    }

    @Override
    public int layout() {
        return R.layout.g302_layout;
    }

    /**
     * Replaces G301's binding. It reads price instead of rmbPrice and shows the coupon badge
     * instead of the promotion.
     */
    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity entity, int position) {
        Glide.with(mContext).load(entity.getImage()).placeholder(R.mipmap.ic_default).error(R.mipmap.ic_default)
                .into((ImageView) helper.getView(R.id.iv_product_image));
        // The leading space pads the badge text, so coupon "8" reads " 8元".
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, entity.getTitle())
                .setText(R.id.tv_price, PriceHelper.INSTANCE.setG301Price(entity.getPrice(), entity.getCoupon()))
                .setText(R.id.tv_discount, " " + entity.getCoupon() + "元");
        // isEmpty treats null and "" alike, so both hide the badge box.
        boolean show = !TextUtils.isEmpty(entity.getCoupon());
        // With hasDiscount the box turns INVISIBLE and keeps its space. Without it, the box turns
        // GONE.
        if (hasDiscount) helper.setVisible(R.id.ll_discount, show);
        else helper.setGone(R.id.ll_discount, show);
        // Each bind sets the badge gradient again.
        helper.getView(R.id.ll_discount).setBackground(AppConfig.getGradientDrawable(9f,
                new int[]{Color.parseColor("#ff4d59"), Color.parseColor("#f5303f")}));
    }
}
