package com.seldafen.haitao.act;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.seldafen.haitao.base.BaseFragment;

/**
 * One tab of the main screen: its name and icon, its fragment, the key of its red point in the
 * unread answer (empty: none), whether a second tap refreshes it and whether its page draws
 * under a transparent status bar.
 */
public class TabFragment {
    private final String tabName;
    private final Drawable stateListDrawable;
    private final BaseFragment<?> fragment;
    private final String showRedName;
    private final boolean doubleClickRefresh;
    private final boolean statusBarTransparent;

    /**
     * Shorthand for a tab whose page does not draw under a transparent status bar.
     */
    public TabFragment(String tabName, Drawable stateListDrawable, BaseFragment<?> fragment, String showRedName,
                       boolean doubleClickRefresh) {
        this(tabName, stateListDrawable, fragment, showRedName, doubleClickRefresh, false);
    }

    /**
     * showRedName is the key looked up in the unread answer; null or an empty string means the tab
     * has no red point.
     */
    public TabFragment(String tabName, Drawable stateListDrawable, BaseFragment<?> fragment, String showRedName,
                       boolean doubleClickRefresh, boolean statusBarTransparent) {
        this.tabName = tabName;
        this.stateListDrawable = stateListDrawable;
        this.fragment = fragment;
        this.showRedName = showRedName;
        this.doubleClickRefresh = doubleClickRefresh;
        this.statusBarTransparent = statusBarTransparent;
    }

    public String getTabName() {
        return tabName;
    }

    public Drawable getStateListDrawable() {
        return stateListDrawable;
    }

    public BaseFragment<?> getFragment() {
        return fragment;
    }

    public String getShowRedName() {
        return showRedName;
    }

    /**
     * Null and an empty string both count as no red point, so only a real key shows one.
     */
    public boolean isShowRed() {
        return !TextUtils.isEmpty(showRedName);
    }

    public boolean isDoubleClickRefresh() {
        return doubleClickRefresh;
    }

    public boolean isStatusBarTransparent() {
        return statusBarTransparent;
    }
}
