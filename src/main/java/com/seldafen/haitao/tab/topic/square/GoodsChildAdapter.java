/*
 * Binds each goods card of a post: the price text prefixed with the currency sign string, and the
 * picture loaded into the image view. The layout is whatever resource the caller passes in.
 */
package com.seldafen.haitao.tab.topic.square;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.topic.bean.PostGoodsModule;
import com.seldafen.haitao.util.Utils;

/**
 * Goods a post links to: picture and price, three to a row.
 */
public class GoodsChildAdapter extends BaseQuickAdapter<PostGoodsModule, BaseViewHolder> {

    public GoodsChildAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, PostGoodsModule item) {
        // Utils.getString wraps the price before it is joined to the sign.
        helper.setText(R.id.tv_price, mContext.getString(R.string.price_sign) + Utils.getString(item.getPrice()));
        HttpUtil.getImage(item.getImage(), helper.getView(R.id.image), 0);
    }
}
