/*
 * Binds one product card per list item in a two-column grid. Through BaseQuickAdapter, each item
 * is cast to MHomeItemEntity and passed to bindCouponView. That method fills the title, monthly
 * sales, platform and coupon text, and removes from the layout any view whose value is empty. It
 * builds a styled price line, fixes the image width to half the row, and loads the picture with
 * Glide.
 */
package com.seldafen.haitao.act.forward.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

public class CouponListAdapter extends BaseQuickAdapter {

    /**
     * Every item in the adapter's data must be an MHomeItemEntity, because the cast below throws
     * on any other type.
     */
    @Override
    protected void convert(BaseViewHolder holder, Object o) {
        bindCouponView(holder,(MHomeItemEntity)o);
    }

    /**
     * All rows inflate the same layout, and no item-type switching happens in this adapter.
     */
    public CouponListAdapter() {
        super(R.layout.home_coupon_item_layout);
    }

    protected void bindCouponView(BaseViewHolder holder, MHomeItemEntity model) {
        holder.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(model.getTitle()));
        // With BaseQuickAdapter's setGone, the second argument true shows the view and false sets
        // it GONE. An empty value therefore takes the view out of the layout instead of leaving a
        // blank gap.
        if (Utils.isNull(model.getMonthSales())) {
            holder.setGone(R.id.tv_sell_num, false);
        } else {
            holder.setGone(R.id.tv_sell_num, true);
            holder.setText(R.id.tv_sell_num, "月销" + Utils.getString(model.getMonthSales()) + "件");
        }
        if (Utils.isNull(model.getPlatformName())) {
            holder.setGone(R.id.tv_platform, false);
        } else {
            holder.setText(R.id.tv_platform, model.getPlatformName());
            holder.setGone(R.id.tv_platform, true);
        }
        /* 券 */
        if (Utils.isNull(model.getCoupon())) {
            holder.setGone(R.id.tv_coupon, false);
        } else {
            holder.setText(R.id.tv_coupon, model.getCoupon() + "元券");
            holder.setGone(R.id.tv_coupon, true);
        }
        /* 价格 */
        if (Utils.isNull(model.getPrice())) {
            holder.setGone(R.id.tv_price, false);
        } else {
            /* 加文案 */
            StringBuilder sb = new StringBuilder();
            // The prefix is added only when a coupon exists, so the price reads as the
            // after-coupon price in that case and as the plain price otherwise.
            if (Utils.isNull(model.getCoupon())) {
                sb.append("");
            } else {
                sb.append("券后 ");
            }

            /* 价格样式 */
            SpannableStringBuilder ssb = new SpannableStringBuilder(sb);
            /* 得到当前文字末尾索引 作为价格文字的开头索引 */
            int priceStart = ssb.length();
            ssb.append(holder.itemView.getContext().getResources().getString(R.string.STR_PRODUCT_01_01, model.getPrice()));
            /* 得到添加了价格文字之后末尾索引 作为价格文字的结尾索引 */
            int priceEnd = ssb.length();
            /* 价格文字颜色 */
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(holder.itemView.getContext(), R.color.red)), priceStart, priceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            /* 价格文字大小 */
            ssb.setSpan(new AbsoluteSizeSpan(15, true), priceStart, priceEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            /* 价格文字加粗 */
            ssb.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), priceStart, priceEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setText(R.id.tv_price, ssb);
            holder.setGone(R.id.tv_price, true);
        }
        /* 图片 */
        ImageView iv = holder.getView(R.id.iv_product_image);
        ViewGroup.LayoutParams params = iv.getLayoutParams();
        /* 两列排布，宽度为屏幕宽度减去10dp后的一半 */
        params.width = (AppConfig.getWidth() - AppConfig.dp2px(10)) / 2;
        iv.setLayoutParams(params);

        // The image field is preferred and imageUrl is only used when it is empty. A failed load
        // shows the default mipmap.
        Glide.with(holder.itemView.getContext()).load(!Utils.isNull(model.getImage()) ? model.getImage() : model.getImageUrl()).error(R.mipmap.ic_default).crossFade().into((ImageView)holder.getView(R.id.iv_product_image));

    }

}
