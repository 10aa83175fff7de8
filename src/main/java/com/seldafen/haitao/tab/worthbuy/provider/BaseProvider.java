package com.seldafen.haitao.tab.worthbuy.provider;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.provider.BaseItemProvider;

/**
 * Provider of one item type of a multi-type list. Subclasses give viewType and layout and bind
 * their own views; convert is concrete so they may call super.
 */
public abstract class BaseProvider<T> extends BaseItemProvider<T, BaseViewHolder> {

    /**
     * Empty, so a provider with nothing to bind needs no override.
     */
    @Override
    public void convert(BaseViewHolder helper, T data, int position) {
    }
}
