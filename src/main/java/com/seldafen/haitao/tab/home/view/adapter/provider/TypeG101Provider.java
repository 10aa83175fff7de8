/*
 * Draws one goods row and opens the goods on tap. convert fills the views and asks the price hook
 * for the price line. G103 to G106 and G201 override only that hook and keep the rest of the
 * binding. G201 and G203 also bring their own layout, and G203 its own binding.
 */
package com.seldafen.haitao.tab.home.view.adapter.provider;

import android.graphics.Color;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.tab.worthbuy.provider.BaseProvider;
import com.seldafen.haitao.util.AddTagUtil;
import com.seldafen.haitao.util.PriceHelper;

/**
 * G101 商品 一行一个 (海淘): picture, title with its label, platform, month sales, price with the
 * struck original price and a coupon or promotion badge. G103..G106 and G201 are this cell with
 * their own price style. A tap opens the goods.
 */
public class TypeG101Provider extends BaseProvider<MHomeItemEntity> {

    @Override
    public int viewType() {
        return AppStyleType.G101.type();
    }

    @Override
    public int layout() {
        return R.layout.g101_layout;
    }

    /**
     * Price hook that convert reads once per bind. This base form uses rmbPrice and reservedTitle.
     */
    protected CharSequence price(MHomeItemEntity entity) {
        return PriceHelper.INSTANCE.setG101Price(entity.getRmbPrice(), entity.getReservedTitle());
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity entity, int position) {
        HttpUtil.getImage(entity.getImage(), helper.getView(R.id.iv_product_image), R.mipmap.ic_default);
        // One red serves for both the title tag text and its rim.
        int red = Color.parseColor("#f5303f");
        // The coupon takes precedence over promotionName: coupon "10" gives "10元". If coupon and
        // promotionName are both null, the badge text is null and the isEmpty check below hides
        // it.
        String discount = entity.getCoupon() != null ? entity.getCoupon() + "元" : entity.getPromotionName();
        // setGone(id, true) shows a view and setGone(id, false) makes it GONE. Each optional view
        // here therefore takes no space when its field is null, and "月售" appears only with a
        // non-null monthSales.
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, AddTagUtil.getInlandTitle(mContext, entity.getTitle(),
                        entity.getLabel(), red, AppConfig.getRoundRimShape(3f, red)))
                .setText(R.id.tv_price, price(entity))
                .setText(R.id.tv_platform, entity.getPlatformName())
                .setGone(R.id.tv_platform, entity.getPlatformName() != null)
                .setText(R.id.tv_sell, "月售" + entity.getMonthSales())
                .setGone(R.id.tv_sell, entity.getMonthSales() != null)
                .setText(R.id.tv_discount, discount)
                .setGone(R.id.tv_discount, !TextUtils.isEmpty(discount))
                .setGone(R.id.iv_logo, entity.getPlatformLogo() != null);
        // The logo loads after its visibility is set. A null logo leaves the view hidden by the
        // step above.
        HttpUtil.getImage(entity.getPlatformLogo(), helper.getView(R.id.iv_logo), 0);
    }

    @Override
    public void onClick(BaseViewHolder helper, MHomeItemEntity data, int position) {
        // Hands on the same three fields that Model129Adapter's rows pass to SecondForwardHelper.
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
    }
}
