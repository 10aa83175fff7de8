package com.seldafen.haitao.tab.worthbuy.model;

/** Sticky event that opens the worth-buy page on the tab given in param. */
public class PageData {
    /**
     * The tab to open, in the form the opener gives it; may be null.
     */
    public String param;

    public PageData(String param) {
        this.param = param;
    }
}
