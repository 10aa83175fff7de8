/*
 * Lays out a paged goods list three cells per row. getViewType keeps only the G301 and G302 codes,
 * the two registered cells draw them, and every other item becomes view type 0 for
 * WorthDefaultProvider.
 */
package com.seldafen.haitao.tab.home.view.adapter;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;
import com.seldafen.haitao.tab.home.view.AppStyleType;
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG301Provider;
import com.seldafen.haitao.tab.home.view.adapter.provider.TypeG302Provider;
import com.seldafen.haitao.tab.worthbuy.WorthAdapter;
import com.seldafen.haitao.tab.worthbuy.provider.WorthDefaultProvider;

/**
 * The goods bottom list of module 128: G301/G302 cells three per row, paged like the worth-buy
 * feed.
 */
public class Model128Adapter extends WorthAdapter {

    /**
     * Any code other than G301 or G302 returns 0. The cast assumes every item is an
     * MHomeItemEntity.
     */
    @Override
    protected int getViewType(Object o) {
        int type = ((MHomeItemEntity) o).getType();
        return type == AppStyleType.G301.type() || type == AppStyleType.G302.type() ? type : 0;
    }

    /**
     * Both cells get hasDiscount(true), so goods without a badge keep its space and the three
     * cells of a row line up.
     */
    @Override
    public void registerItemProvider() {
        mProviderDelegate.registerProvider(new TypeG301Provider().hasDiscount(true));
        mProviderDelegate.registerProvider(new TypeG302Provider().hasDiscount(true));
        mProviderDelegate.registerProvider(new WorthDefaultProvider());
    }

    /**
     * The grid is set after super, so it is the layout manager in place when this returns, with 3
     * spans per row.
     */
    @Override
    public void bindRecyclerView(RecyclerView recyclerView, Context context, int moduleType) {
        super.bindRecyclerView(recyclerView, context, moduleType);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
    }
}
