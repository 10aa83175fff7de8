package com.seldafen.haitao.tab.worthbuy.provider;

import com.seldafen.haitao.R;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

/**
 * Type 0, where adapters fold every item type they have no provider for: an empty row.
 */
public class WorthDefaultProvider extends BaseProvider<MHomeItemEntity> {

    @Override
    public int viewType() {
        // Type 0 takes every unknown type, so no other provider may use it.
        return 0;
    }

    @Override
    public int layout() {
        // A layout with no content, so unknown items take no visible space.
        return R.layout.item_home_empty;
    }
}
