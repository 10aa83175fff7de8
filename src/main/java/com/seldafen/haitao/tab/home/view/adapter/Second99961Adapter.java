/*
 * Shows a goods list in which every item uses the G101 cell, whatever its own type code. A tap
 * opens the goods.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.MultipleItemRvAdapter;
import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG101Provider;

import java.util.List;

/**
 * Goods list of the 99961/99962/99973 pages: every goods in the G101 row; a tap opens it.
 */
public class Second99961Adapter extends MultipleItemRvAdapter<MHomeItemEntity, BaseViewHolder> {

    public Second99961Adapter(List<MHomeItemEntity> data) {
        super(data);
        // MultipleItemRvAdapter registers its providers only when finishInitialize runs. It must
        // therefore follow super and come before the list is shown.
        finishInitialize();
    }

    @Override
    protected int getViewType(Object o) {
        // A constant: no item code is read, so every item goes to the G101 cell.
        return AppStyleType.G101.type();
    }

    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TypeG101Provider());
    }
}
