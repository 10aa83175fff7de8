/*
 * Fills brand product cells of item_brand_info_layout from MHomeItemEntity items, each with an
 * image, a title, a price built from the item's RMB price and an optional promotion badge. setData
 * sets the has flag and then swaps in the new list, which triggers rebinding. convert delegates
 * each row to bindItem, where has decides whether a missing badge keeps its space or collapses.
 */
package com.seldafen.haitao.act.product.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.DisplayUtils;
import com.seldafen.haitao.util.PriceHelper;
import com.seldafen.haitao.util.Utils;

import java.util.List;

/**
 * @Description 品牌基础信息
 */
public class BrandInfoAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

    /**
     * Written only by setData and read in bindItem. While it is false, as it is by default, an
     * empty badge is collapsed rather than left blank.
     */
    private boolean has;

    @Override
    protected void convert(BaseViewHolder holder, MHomeItemEntity item) {
        bindItem(holder, item);
    }

    public BrandInfoAdapter() {
        super(R.layout.item_brand_info_layout);
    }

    public void setData(List<MHomeItemEntity> itemList, boolean has) {
        this.has = has;
        this.setNewData(itemList);
    }

    protected void bindItem(BaseViewHolder holder, MHomeItemEntity item) {
        // The cell width is (screen width - 30dp) / 3 in pixels, truncated. For example, a 720px
        // screen at density 2 gives (720 - 60) / 3 = 220px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(holder.itemView.getContext(), 30)) / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(params);
        ImageView iv_product_image = holder.getView(R.id.iv_product_image);
        // The image comes from getImage and the price from getRmbPrice, not the image URL and
        // subtitle fields.
        HttpUtil.getImage(item.getImage(), iv_product_image, 0);

        holder.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()));
        holder.setText(R.id.tv_price, PriceHelper.INSTANCE.setG301Price(item.getRmbPrice(), null));
        // A null promotion and a promotion with an empty title both hide the badge.
        // setVisible(false) leaves blank space, while setGone(false) takes the badge out of the
        // layout.
        if (item.getPromotion() != null) {
            if (!Utils.isNull(item.getPromotion().getTitle())) {
                holder.getView(R.id.tv_discount).setBackground(AppConfig.getGradientDrawable(9, new int[]{Color.parseColor("#ff4d59"), Color.parseColor("#f52f3e")}));
                holder.setText(R.id.tv_discount, item.getPromotion().getTitle());
                if (has) {
                    holder.setVisible(R.id.tv_discount, true);
                } else {
                    holder.setGone(R.id.tv_discount, true);
                }
            } else {
                if (has) {
                    holder.setVisible(R.id.tv_discount, false);
                } else {
                    holder.setGone(R.id.tv_discount, false);
                }
            }
        } else {
            if (has) {
                holder.setVisible(R.id.tv_discount, false);
            } else {
                holder.setGone(R.id.tv_discount, false);
            }
        }
    }
}
