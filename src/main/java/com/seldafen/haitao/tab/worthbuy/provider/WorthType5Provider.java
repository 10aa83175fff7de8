/*
 * Binds a large-picture worth-buy item and handles a tap on the whole item. The tap logs a click
 * event and then forwards to the item's target with its share data. The event id comes from the
 * constructor, so each list that builds this provider can log under its own id. WorthType6Provider
 * reuses all of this with another layout and view type.
 */
package com.seldafen.haitao.tab.worthbuy.provider;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.forward.helper.SecondForwardHelper;
import com.seldafen.haitao.base.AppGlobal;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.util.STEventIDs;
import com.seldafen.haitao.util.Utils;

/**
 * 5 活动大图: a large picture with corner mark, title and subtitle; a tap opens the target.
 */
public class WorthType5Provider extends BaseWorthProvider {
    private STEventIDs clickEventId;

    public WorthType5Provider(STEventIDs clickEventId) {
        this.clickEventId = clickEventId;
    }

    @Override
    public void convert(BaseViewHolder helper, MHomeItemEntity data, int position) {
        // In this BaseViewHolder, setGone's flag means visible, so the subtitle and the corner
        // mark show only when non-empty. Only the subtitle's text passes through Utils.getString;
        // the title and the mark are set as they are.
        helper.setText(R.id.hot_goods_title, data.getTitle())
                .setText(R.id.hot_goods_sub_title, Utils.getString(data.getSubtitle()))
                .setGone(R.id.hot_goods_sub_title, !TextUtils.isEmpty(data.getSubtitle()))
                .setText(R.id.tv_top, data.getCornerMark())
                .setGone(R.id.tv_top, !TextUtils.isEmpty(data.getCornerMark()));
        // ic_default is the placeholder passed to the image loader for this picture.
        HttpUtil.getImage(data.getImageUrl(), helper.getView(R.id.hot_goods_image), R.mipmap.ic_default);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull MHomeItemEntity data, int position) {
        // The event is logged before forwarding, so the tap is counted whether or not the target
        // opens.
        AppGlobal.getInstance().mobOnEvent(clickEventId);
        SecondForwardHelper.forward(mContext, data.getForwardWeb(), data.getForwardUrl(), data.getShare());
    }

    @Override
    public int layout() {
        return R.layout.home_worth_buy_type_5;
    }

    @Override
    public int viewType() {
        return 5;
    }
}
