package com.seldafen.haitao.tab.worthbuy.provider;

import com.seldafen.haitao.R;
import com.seldafen.haitao.util.STEventIDs;

/**
 * 6 活动小图: the same content as type 5 with the picture small beside the texts.
 */
public class WorthType6Provider extends WorthType5Provider {

    /**
     * Binding and tap come from type 5; only layout and view type differ.
     */
    public WorthType6Provider(STEventIDs clickEventId) {
        super(clickEventId);
    }

    @Override
    public int layout() {
        return R.layout.home_worth_buy_type_6;
    }

    @Override
    public int viewType() {
        return 6;
    }
}
