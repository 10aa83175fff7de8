package com.seldafen.haitao.tab.home.view.adapter.provider;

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
 * G301 商品 一行三个 (海淘), the cell of G301Adapter: picture, title, RMB price and the promotion
 * badge. When some goods of the list have a badge (hasDiscount), a missing one keeps its space so
 * the cells line up.
 */
public class TypeG301Provider extends TypeG101Provider {
    /**
     * Protected, so TypeG302Provider reads the same flag.
     */
    protected boolean hasDiscount;

    /**
     * Returns this so it can be chained right after the constructor, as Model128Adapter does.
     */
    public TypeG301Provider hasDiscount(boolean hasDiscount) {
        this.hasDiscount = hasDiscount;
        return this;
    }

    @Override
    public int viewType() {
        return AppStyleType.G301.type();
    }

    @Override
    public int layout() {
        return R.layout.g301_layout;
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity entity, int position) {
        Glide.with(mContext).load(entity.getImage()).error(R.mipmap.ic_default)
                .placeholder(R.mipmap.ic_default).crossFade()
                .into((ImageView) helper.getView(R.id.iv_product_image));
        // The title is plain, without the label tag of G101.
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, entity.getTitle())
                .setText(R.id.tv_price, PriceHelper.INSTANCE.setG301Price(entity.getRmbPrice(), entity.getCoupon()))
                .setText(R.id.tv_discount, entity.getPromotionName());
        // An empty promotion name hides the badge just as null does.
        boolean show = !TextUtils.isEmpty(entity.getPromotionName());
        if (hasDiscount) helper.setVisible(R.id.tv_discount, show);
        else helper.setGone(R.id.tv_discount, show);
        // Reapplied on each bind; the two ARGB values are the ends of the gradient.
        helper.getView(R.id.tv_discount).setBackground(AppConfig.getGradientDrawable(9f, new int[]{0xFFFF4D5A, 0xFFF52A39}));
    }
}
