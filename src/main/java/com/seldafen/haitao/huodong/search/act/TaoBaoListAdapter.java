/*
 * Binds each result into a card: title, monthly sales, seller name, platform logo, coupon badge, a
 * styled price and the product image. Each optional field is hidden when Utils.isNull reports it
 * empty, and each branch sets the view's state both ways because holders are reused across items.
 */
package com.seldafen.haitao.huodong.search.act;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.Utils;

public class TaoBaoListAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

    public TaoBaoListAdapter(){
        super(R.layout.item_taobao_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, MHomeItemEntity item) {
        bindItem(helper, item);
    }

    protected void bindItem(BaseViewHolder helper, MHomeItemEntity item) {
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()));
        // Without monthly sales the line is removed from layout; otherwise it reads 月销, the count,
        // then 件.
        if(Utils.isNull(item.getMonthSales())){
            helper.setGone(R.id.tv_sell_num, false);
        }else {
            helper.setGone(R.id.tv_sell_num, true);
            helper.setText(R.id.tv_sell_num, "月销" + Utils.getString(item.getMonthSales()) + "件");
        }
        if (Utils.isNull(item.getSellerNickName())) {
            helper.setGone(R.id.tv_platform, false);
        } else {
            helper.setText(R.id.tv_platform, item.getSellerNickName());
            helper.setGone(R.id.tv_platform, true);
        }
        if (Utils.isNull(item.getPlatformLogo())) {
            helper.setGone(R.id.iv_logo, false);
        } else {
            helper.setGone(R.id.iv_logo, true);
            Glide.with(mContext).load(item.getPlatformLogo()).into((ImageView) helper.getView(R.id.iv_logo));
        }

        // The coupon badge uses setVisible, so a missing coupon keeps its space in the layout, and
        // its background is cleared as well.
        if (Utils.isNull(item.getCoupon())) {
            helper.setVisible(R.id.tv_coupon, false);
            helper.setBackgroundRes(R.id.tv_coupon, 0);
        } else {
            helper.setText(R.id.tv_coupon, item.getCoupon()+"元券");
            helper.setBackgroundRes(R.id.tv_coupon, R.mipmap.coupon_bg);
            helper.setVisible(R.id.tv_coupon, true);
        }

        if(Utils.isNull(item.getPrice())){
            helper.setGone(R.id.tv_price, false);
        }else {
            // With a coupon the text starts with the prefix 券后 and a space, so tipLength is 3 and
            // the spans cover only the formatted price from index 3 to the end; without a coupon
            // they start at 0.
            StringBuilder tipPrice = new StringBuilder();
            if(!Utils.isNull(item.getCoupon()))
                tipPrice.append("券后 ");
            SpannableStringBuilder builder = new SpannableStringBuilder(tipPrice);
            int tipLength = tipPrice.length();
            builder.append(helper.itemView.getContext().getResources().getString(R.string.STR_PRODUCT_01_01, item.getPrice()));
            int priceLength = builder.length();
            builder.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(helper.itemView.getContext(), R.color.red)),
                    tipLength, priceLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            // 15 with dip set to true means 15dp, applied together with the red colour and bold to
            // the price part only.
            builder.setSpan(
                    new AbsoluteSizeSpan(15, true),
                    tipLength, priceLength,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
            );
            builder.setSpan(
                    new StyleSpan(Typeface.BOLD),
                    tipLength, priceLength,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            );
            helper.setText(R.id.tv_price, builder);
            helper.setGone(R.id.tv_price, true);
        }
        // Falls back to the default image when loading fails.
        Glide.with(helper.itemView.getContext())
                .load(item.getImage())
                .error(R.mipmap.ic_default)
                .crossFade()
                .into((ImageView) helper.getView(R.id.iv_product_image));
    }
}
