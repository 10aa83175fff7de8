/*
 * Binds each UserGoodsLike to an item_mine_goods cell: the title, the price with the currency sign
 * in front, and the picture with a default image until it loads.
 */
package com.seldafen.haitao.tab.mine;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.act.usercenter.model.UserGoodsLike;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.util.Utils;

/**
 * "猜你喜欢" goods of the mine page, two to a row under the header.
 */
public class MineGoodsListAdapter extends BaseQuickAdapter<UserGoodsLike, BaseViewHolder> {

    public MineGoodsListAdapter() {
        super(R.layout.item_mine_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserGoodsLike item) {
        // Title and price both go through Utils.getString before being shown; the price gets the
        // price_sign string in front.
        helper.setText(com.seldafen.haowuquanshu.R.id.tv_title, Utils.getString(item.getTitle()))
                .setText(R.id.tv_price, mContext.getString(R.string.price_sign) + Utils.getString(item.getRmbPrice()));
        HttpUtil.getImage(item.getImage(), helper.getView(R.id.iv_product_image), R.mipmap.ic_default);
    }
}
