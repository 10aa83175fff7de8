/*
 * BaseQuickAdapter that binds each hot search's name into item_hot_search and gives the label a
 * rounded light grey background.
 */
package com.seldafen.haitao.huodong.search;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.base.AppConfig;
import com.seldafen.haitao.huodong.search.model.HotSearchData;

/**
 * Hot searches as rounded chips, two to a row.
 */
public class HotSearchAdapter extends BaseQuickAdapter<HotSearchData, BaseViewHolder> {

    public HotSearchAdapter(Context context) {
        super(R.layout.item_hot_search);
        // mContext is the library adapter's context field, set here from the argument.
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, HotSearchData item) {
        helper.setText(R.id.tv_name, item.getName());
        // A new rounded drawable is built on every bind, so no two chips share a background.
        helper.getView(R.id.tv_name).setBackground(AppConfig.getRoundShape(15f, 0xFFF5F5F5));
    }
}
