/*
 * Binds a list of MHomeItemEntity items into cells a third of the screen wide, each with a title,
 * a price built from the item's subtitle, a remote image and an optional red promotion badge.
 * setData stores the has flag before replacing the list, so the rebind that follows already sees
 * it. convert passes each row to bindItem, which reads has to decide how a missing badge is
 * hidden.
 */
package com.seldafen.haitao.act.product.adapter;

import android.graphics.Color;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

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

public class BillGoodsAdapter extends BaseQuickAdapter<MHomeItemEntity, BaseViewHolder> {

    /**
     * Set by setData and read on every bind. It stays false until setData is called, so before
     * then a hidden badge is collapsed.
     */
    private boolean has;

    @Override
    protected void convert(@NonNull BaseViewHolder holder, MHomeItemEntity item) {
        bindItem(holder, item);
    }

    public BillGoodsAdapter() {
        super(R.layout.item_brand_info_layout);
    }

    public void setData(List<MHomeItemEntity> itemList, boolean has) {
        this.has = has;
        this.setNewData(itemList);
    }

    protected void bindItem(@NonNull BaseViewHolder holder, MHomeItemEntity item) {
        // Each cell is a third of the screen width after 30dp of margins. For example, a 1080px
        // screen at density 3 gives (1080 - 90) / 3 = 330px, with the remainder dropped by integer
        // division.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dp2px(holder.itemView.getContext(), 30)) / 3, LinearLayout.LayoutParams.WRAP_CONTENT);
        holder.itemView.setLayoutParams(params);
        holder.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()));
        holder.setText(R.id.tv_price, PriceHelper.INSTANCE.setG301Price(item.getSubtitle(), null));
        ImageView iv_product_image = holder.getView(R.id.iv_product_image);
        HttpUtil.getImage(item.getImageUrl(), iv_product_image, 0);
        // The badge shows only when a promotion with a non-empty title exists. Otherwise, with has
        // true it becomes invisible and keeps its space, and with has false setGone(false) removes
        // it from the layout.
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
