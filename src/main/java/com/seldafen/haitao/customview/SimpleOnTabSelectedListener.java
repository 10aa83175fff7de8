package com.seldafen.haitao.customview;

import com.google.android.material.tabs.TabLayout;

/**
 * TabLayout listener for callers that only care about onTabSelected.
 */
public abstract class SimpleOnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    /**
     * These are empty so subclasses implement only onTabSelected.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
