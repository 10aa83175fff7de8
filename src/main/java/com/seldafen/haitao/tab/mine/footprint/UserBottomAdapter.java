/*
 * Binds each server-sent grid entry into item_user_bottom by setting the title text and loading
 * the icon image, with R.mipmap.ic_default passed as the default drawable.
 */
package com.seldafen.haitao.tab.mine.footprint;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.seldafen.haitao.R;
import com.seldafen.haitao.network.HttpUtil;
import com.seldafen.haitao.tab.mine.model.UserBottomGridEntity;
import com.seldafen.haitao.util.Utils;

/**
 * The server-driven entries of the mine page (icon over title), four to a row.
 */
public class UserBottomAdapter extends BaseQuickAdapter<UserBottomGridEntity, BaseViewHolder> {

    public UserBottomAdapter() {
        super(R.layout.item_user_bottom);
    }

    /**
     * No click handling is set in this adapter, so taps on entries must be wired by its owner.
     */
    @Override
    protected void convert(BaseViewHolder helper, UserBottomGridEntity item) {
        helper.setText(R.id.tv_name, Utils.getString(item.getTitle()));
        HttpUtil.getImage(item.getIcon(), helper.getView(R.id.icon), R.mipmap.ic_default);
    }
}
