package com.seldafen.haitao.tab.worthbuy.provider;

import android.view.View;

import com.seldafen.haitao.tab.home.model.MHomeItemEntity;

/**
 * Provider of a worth-buy item. It is also the click listener of the views a subclass wires to
 * it; the subclass decides what such a click does.
 */
public abstract class BaseWorthProvider extends BaseProvider<MHomeItemEntity> implements View.OnClickListener {

    /**
     * Does nothing; a subclass that registers itself on a view overrides it.
     */
    @Override
    public void onClick(View v) {
    }
}
