package com.seldafen.haitao.tab.category.listener;

/**
 * Tap on an item of a discovery list, by its position in the list's data.
 */
public interface IDiscoveryItemClickListener {
    void onItemClick(int position);
}
