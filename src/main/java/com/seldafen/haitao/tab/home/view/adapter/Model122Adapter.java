/*
 * Maps each goods item of a paged bottom list to a cell. getViewType turns the item's style code
 * into a view type, and registerItemProvider installs one provider per view type.
 * WorthDefaultProvider takes every other item. The list, paging and binding come from
 * WorthAdapter.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG101Provider;
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG103Provider;
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG104Provider;
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG105Provider;
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG106Provider;
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG201Provider;
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG203Provider;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider;

/**
 * 商品 as the bottom list of a home page (module 122): goods in the G1/G2 cells (unknown styles get
 * the empty row), paged like the worth-buy feed.
 */
public class Model122Adapter extends WorthAdapter {

    /**
     * Returns the item's own code for the seven listed styles; each code must equal the viewType
     * of its registered provider. Any other code, such as 71102, returns 0. The cast assumes every
     * item is an MHomeItemEntity.
     */
    @Override
    protected int getViewType(Object o) {
        MHomeItemEntity entity = (MHomeItemEntity) o;
        switch (entity.getType()) {
            case 71101:
            case 71103:
            case 71104:
            case 71105:
            case 71106:
            case 71201:
            case 71203:
                return entity.getType();
            default:
                return 0;
        }
    }

    /**
     * Installs one provider per code that getViewType accepts, plus WorthDefaultProvider for 0.
     * G203 is built with true, so a missing coupon badge keeps its space (setVisible) instead of
     * collapsing (setGone).
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TypeG101Provider());
        mProviderDelegate.registerProvider(new TypeG103Provider());
        mProviderDelegate.registerProvider(new TypeG104Provider());
        mProviderDelegate.registerProvider(new TypeG105Provider());
        mProviderDelegate.registerProvider(new TypeG106Provider());
        mProviderDelegate.registerProvider(new TypeG201Provider());
        mProviderDelegate.registerProvider(new TypeG203Provider(true));
        mProviderDelegate.registerProvider(new WorthDefaultProvider());
    }
}
